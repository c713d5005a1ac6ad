/*
 * Declares a success-or-failure callback for collection results, where a failure carries an
 * MRGSError.
 */
package games.my.mrgs.billing.internal

import games.my.mrgs.MRGSError

object Collector {

    interface ResultCallback<T> {

        fun onSuccess(result: T)

        fun onFailed(error: MRGSError)

    }

}

/*
 * Logs a failed timer task as an error under the given tag, with its stack trace.
 */
package app.util

import android.util.Log

object TaskErrorHandler : (String, Throwable) -> Unit {

    override fun invoke(tag: String, throwable: Throwable) {
        Log.e(tag, "Timer task failed", throwable)
    }

}

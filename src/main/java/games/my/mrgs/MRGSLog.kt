/*
 * Writes debug messages to the Android log under the fixed tag "MRGS".
 */
package games.my.mrgs

import android.util.Log

object MRGSLog {

    @JvmStatic
    fun d(message: String) {
        Log.d("MRGS", message)
    }

}

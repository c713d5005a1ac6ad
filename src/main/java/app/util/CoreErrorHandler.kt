/*
 * Logs a failed check as an error under the given tag, with its stack trace.
 */
package app.util

import android.util.Log

object CoreErrorHandler : (String, Throwable) -> Unit {

    override fun invoke(tag: String, throwable: Throwable) {
        Log.e(tag, "Core check failed", throwable)
    }

}

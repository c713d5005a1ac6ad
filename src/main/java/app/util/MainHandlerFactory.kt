/*
 * Creates a new Handler bound to the main looper on each call, so work posted to it runs on the
 * main thread.
 */
package app.util

import android.os.Handler
import android.os.Looper

class MainHandlerFactory : () -> Handler {

    override fun invoke(): Handler = Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerFactory()
    }

}

package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what other threads posted to the paused main looper until [done], for five seconds at most. */
fun idleMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

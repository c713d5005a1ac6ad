/*
 * Holds Android helpers and a blocking request-with-timeout for providers. requestWithTimeout
 * starts the provider's onRequested on the cached pool, then waits on a latch on the caller's
 * thread. onRequestResult and the timeout branch both try to set one AtomicBoolean, so the
 * callback runs at most once, and a timeout is thrown only when no result was passed on.
 */
package app.util

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Message
import androidx.core.content.PermissionChecker
import app.log.Logger
import games.my.support.internal.ui.support.v2.FileDownloaderActivity
import games.my.support.provider.MGProvider
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networks = connectivityManager.allNetworks
    // True when any network reports connected; an empty network list gives false.
    return networks.any { network ->
        val info = connectivityManager.getNetworkInfo(network)
        info != null && info.isConnected
    }
}

fun FileDownloaderActivity.hasStoragePermission(): Boolean {
    return try {
        val permission = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        permission == PermissionChecker.PERMISSION_GRANTED
    } catch (e: Throwable) {
        Logger.report("Core", e, CoreErrorHandler)
        false
    }
}

fun Handler.obtainAsyncMessage(what: Int, obj: Any?): Message {
    val message = obtainMessage(what, obj)
    // Asynchronous messages are not held back by the looper's synchronization barriers.
    message.isAsynchronous = true
    return message
}

/**
 * This is 30000 in whatever unit the caller passes, so milliseconds give 30 seconds.
 */
private const val REQUEST_TIMEOUT: Long = 30 * 1000L

// Only the first result is passed on; a result arriving after the timeout is dropped.
@Throws(InterruptedException::class, TimeoutException::class)
fun MGProvider.requestWithTimeout(timeUnit: TimeUnit, callback: (Any?) -> Unit) {
    val latch = CountDownLatch(1)
    val isCompleted = AtomicBoolean(false)
    // The request runs on another thread so this thread can stop waiting when the latch times out.
    ThreadUtils.execute(useCached = true, runnable = { startRequest(provider = this, latch, isCompleted, callback) })
    if (latch.await(REQUEST_TIMEOUT, timeUnit)) {
        return
    }
    // Marking completion here makes a late onRequestResult skip the callback. A result that got
    // in first has been passed on, so no timeout follows it.
    if (!isCompleted.compareAndSet(false, true)) {
        return
    }
    // For TimeUnit.MILLISECONDS this reads "Reached request timeout: 30000 milliseconds".
    val message = "Reached request timeout: " + REQUEST_TIMEOUT + " " + timeUnit.name.lowercase(Locale.ROOT)
    throw TimeoutException(message)
}

private fun startRequest(
        provider: MGProvider,
        latch: CountDownLatch,
        isCompleted: AtomicBoolean,
        callback: (Any?) -> Unit
) {
    provider.onRequested { value -> onRequestResult(latch, isCompleted, callback, value) }
}

private fun onRequestResult(latch: CountDownLatch, isCompleted: AtomicBoolean, callback: (Any?) -> Unit, value: Any?) {
    // Counting down first releases the waiter even when the callback is then skipped.
    latch.countDown()
    if (isCompleted.compareAndSet(false, true)) {
        callback(value)
    }
}

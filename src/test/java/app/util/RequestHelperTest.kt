/*
 * Tests a group of extension helpers: network state on a Context, the storage permission check on
 * an Activity, asynchronous Message creation on a Handler, and SimpleTimerTask, which has to
 * report a throwing run and stay scheduled. Each helper is checked on its true and false paths
 * through Robolectric shadows of the connectivity manager, the application's permissions and the
 * log.
 */
package app.util

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import games.my.support.internal.ui.support.v2.FileDownloaderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RequestHelperTest {

    @Test
    fun networkConnectedOrNot() {
        val context = RuntimeEnvironment.getApplication()
        // Robolectric's default connectivity reports an active network, so the helper answers true
        // before anything is changed.
        assertTrue(context.isNetworkConnected())

        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // Removes every network and then adds one whose info is DISCONNECTED, so no connected
        // network is left and the helper must answer false.
        connectivity.clearAllNetworks()
        val disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        connectivity.addNetwork(ShadowNetwork.newInstance(1), disconnected)
        assertFalse(context.isNetworkConnected())
    }

    @Test
    fun storagePermissionGrantedDeniedOrFailing() {
        val activity = Robolectric.buildActivity(FileDownloaderActivity::class.java).setup().get()
        // A fresh activity has not been granted WRITE_EXTERNAL_STORAGE.
        assertFalse(activity.hasStoragePermission())
        // Granting it on the shadow application makes the same check true without rebuilding the
        // activity.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(activity.hasStoragePermission())

        // An activity with no context makes the check throw: logged, and not granted.
        assertFalse(FileDownloaderActivity().hasStoragePermission())
        assertTrue(ShadowLog.getLogsForTag("Core").any { it.throwable != null })
    }

    @Test
    fun obtainAsyncMessage() {
        // An asynchronous message is not held back by the looper's synchronization barriers; what
        // and obj must still be set as given.
        val message = Handler(Looper.getMainLooper()).obtainAsyncMessage(3, "payload")
        assertTrue(message.isAsynchronous)
        assertEquals(3, message.what)
        assertEquals("payload", message.obj)
    }

    @Test
    fun throwingTimerTaskIsReportedAndTimerKeepsRunning() {
        val runs = CountDownLatch(3)
        // Counts each run and then throws; with a plain TimerTask, the first throw would end the
        // Timer's thread and cancel the timer.
        val task = SimpleTimerTask {
            runs.countDown()
            throw IllegalStateException("boom")
        }
        val timer = Timer()
        // Runs every 5 ms, so reaching three runs within five seconds shows that the task survived
        // two of its own exceptions.
        timer.schedule(task, 0L, 5L)
        assertTrue(runs.await(5, TimeUnit.SECONDS))
        // Each exception thrown must be logged under the "SimpleTask" tag with the throwable
        // attached.
        assertTrue(ShadowLog.getLogsForTag("SimpleTask").any { it.throwable?.message == "boom" })

        // TimerTask.cancel returns true only while a repeating task is still scheduled, and the
        // task's own cancelled flag must follow.
        assertTrue(task.cancel())
        assertTrue(task.cancelled)
        // Stops the timer's background thread so that it does not outlive the test.
        timer.cancel()
    }

}

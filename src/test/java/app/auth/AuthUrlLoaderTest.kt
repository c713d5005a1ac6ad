/*
 * Checks how AuthUrlLoader builds the support widget's auth URL. A non-empty configured auth code
 * is used as it is. An empty or null code makes the loader ask the credential provider and use its
 * Credential's oauth code instead. Every answer must arrive on the main looper, so each case pumps
 * that looper with idleMainUntil. Failures come back as an MGException with a null URL, and
 * requestWithTimeout must throw once its time runs out and drop any answer that comes later.
 */
package app.auth

import android.os.Build
import android.os.Looper
import app.host.AuthHost
import app.util.ThreadUtils
import app.util.requestWithTimeout
import games.my.support.MGException
import games.my.support.MGSupportErrors
import games.my.support.MGSupportWidgetConfig
import games.my.support.provider.MGWidgetCredentialProvider
import games.my.support.provider.MGWidgetCredentialProvider.Credential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.idleMainUntil
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class AuthUrlLoaderTest {

    /**
     * The query tail that AuthHost adds after the code: the OS name and the release string that
     * the Robolectric build reports.
     */
    private val urlEnd = "&os=Android&os_version=" + Build.VERSION.RELEASE

    /**
     * Answers synchronously from inside onRequested with a fixed value, which may be a Credential
     * or null, and counts how often it was asked.
     */
    private class Provider(private val answer: Any?) : MGWidgetCredentialProvider {
        var asked = 0
        override fun onRequested(callback: (Any?) -> Unit) {
            asked++
            callback(answer)
        }
    }

    /**
     * Runs one request and waits for its callback; result stays null until the callback runs, so
     * the non-null assertion fails if no answer came within idleMainUntil's five seconds.
     */
    private fun load(authCode: String?, provider: MGWidgetCredentialProvider?): Pair<String?, MGException?> {
        var result: Pair<String?, MGException?>? = null
        val config = MGSupportWidgetConfig(MGSupportWidgetConfig.Page("/widget"), authCode)
        AuthUrlLoader(AuthHost("https://support.test"), config, provider).requestAuthUrl { url, error ->
            assertEquals(Looper.getMainLooper(), Looper.myLooper())
            result = url to error
        }
        // An answer posted to Robolectric's paused main looper runs only when the looper is pumped
        // here.
        idleMainUntil { result != null }
        return result!!
    }

    @Test
    fun configuredAuthCodeBuildsUrlWithoutAskingProvider() {
        val provider = Provider(Credential("unused"))
        // URLEncoder turns "a b&c" into "a+b%26c", so the space and the ampersand cannot break the
        // query, and the provider's credential is never used.
        assertEquals("https://support.test/widget?code=a+b%26c$urlEnd" to null, load("a b&c", provider))
        assertEquals(0, provider.asked)
    }

    @Test
    fun providerCredentialBuildsUrlWhenAuthCodeIsEmpty() {
        val provider = Provider(Credential("oauth"))
        // An empty auth code counts as missing, just like null: the provider is asked once and its
        // oauth code becomes the code parameter.
        assertEquals("https://support.test/widget?code=oauth$urlEnd" to null, load("", provider))
        assertEquals(1, provider.asked)
    }

    @Test
    fun providerIsAskedWhileOtherWorkersAreBusy() {
        val release = CountDownLatch(1)
        // Occupies processorCount - 1 non-cached tasks that block on the latch, so the request has
        // to complete while those threads are busy.
        repeat(ThreadUtils.processorCount - 1) { ThreadUtils.execute(false) { release.await() } }
        try {
            assertEquals("https://support.test/widget?code=oauth$urlEnd" to null, load(null, Provider(Credential("oauth"))))
        } finally {
            // Released in finally, so the blocked tasks end even when the request fails or times
            // out.
            release.countDown()
        }
    }

    @Test
    fun missingProviderAndNullCredentialGiveErrors() {
        // With no provider there is nothing to ask: the error carries the GENERAL code and a
        // message that ends with the expected text.
        val (noUrl, noProvider) = load(null, null)
        assertNull(noUrl)
        assertEquals(MGSupportErrors.GENERAL.code, noProvider!!.code)
        assertTrue(noProvider.message!!.endsWith("credential provider was added."))

        val (nullUrl, nullCredential) = load(null, Provider(null))
        assertNull(nullUrl)
        // A provider that answers null gives a bad answer, which is reported with the
        // INVALID_PARAMS code instead.
        assertEquals(MGSupportErrors.INVALID_PARAMS.code, nullCredential!!.code)
    }

    @Test
    fun requestTimesOutAndDropsLateAnswer() {
        val pending = AtomicReference<(Any?) -> Unit>()
        // Keeps the callback without ever answering, so the request can only end by timing out.
        val provider = object : MGWidgetCredentialProvider {
            override fun onRequested(callback: (Any?) -> Unit) = pending.set(callback)
        }
        // A thread-safe list, since a late answer could arrive from a thread other than the
        // test's.
        val answers = CopyOnWriteArrayList<Any?>()
        val error = assertThrows(TimeoutException::class.java) {
            // Only the unit is passed here, and the message shows it paired with the amount 30000,
            // so 30000 microseconds is a 30 ms wait.
            provider.requestWithTimeout(TimeUnit.MICROSECONDS) { answers.add(it) }
        }
        assertEquals("Reached request timeout: 30000 microseconds", error.message)
        // Waits, running main-looper work, until the provider has received its callback.
        idleMainUntil { pending.get() != null }
        // An answer given after the timeout must not reach the consumer, so answers stays empty.
        pending.get()(Credential("late"))
        assertTrue(answers.isEmpty())
    }

}

/*
 * Builds the support widget's auth URL off the calling thread and hands it, or an error, to a
 * WidgetUrlCallback on the main thread. requestAuthUrl queues loadAuthUrl on the work pool. If the
 * config already holds an auth code, the URL is built at once. Otherwise the credential provider
 * is asked, and CredentialCallback builds the URL from its answer.
 */
package app.auth

import app.host.AuthHost
import app.util.ErrorFactory
import app.util.ThreadUtils
import app.util.requestWithTimeout
import games.my.support.MGSupportWidgetConfig
import games.my.support.internal.ui.support.v2.WidgetUrlCallback
import games.my.support.provider.MGWidgetCredentialProvider
import java.util.concurrent.TimeUnit

class AuthUrlLoader(
        internal val host: AuthHost,
        internal val config: MGSupportWidgetConfig,
        internal val credentialProvider: MGWidgetCredentialProvider?
) {

    fun requestAuthUrl(callback: WidgetUrlCallback) {
        // Uses the work pool rather than the cached one, because loadAuthUrl may block its thread
        // for the whole provider timeout.
        ThreadUtils.execute(useCached = false, runnable = { loadAuthUrl(owner = this, callback = callback) })
    }

    companion object {

        fun loadAuthUrl(owner: AuthUrlLoader, callback: WidgetUrlCallback) {
            val path = owner.config.page.path

            val osVersion = android.os.Build.VERSION.RELEASE
            // A non-empty configured auth code takes precedence, so the credential provider is not
            // consulted in that case.
            if (!owner.config.authCode.isNullOrEmpty()) {
                val authCode = owner.config.authCode!!
                val authUrl = owner.host.buildAuthUrl(authCode, path, "Android", osVersion)

                ThreadUtils.runOnMain { deliverUrl(callback, authUrl) }
                return
            }

            val provider = owner.credentialProvider
            if (provider == null) {
                ThreadUtils.runOnMain { deliverMissingProvider(callback) }
                return
            }

            try {
                // Blocks this worker until the provider answers or the timeout passes; with
                // milliseconds that is 30000 ms, i.e. 30 seconds.
                provider.requestWithTimeout(TimeUnit.MILLISECONDS,
                        CredentialCallback(callback, owner, path, osVersion))
            } catch (e: Exception) {
                ThreadUtils.runOnMain { deliverError(callback, e) }
            }

        }

        private fun deliverUrl(callback: WidgetUrlCallback, url: String) {
            callback(url, null)
        }

        private fun deliverMissingProvider(callback: WidgetUrlCallback) {
            // The message embeds the text form of the provider's KClass.
            val error = ErrorFactory.create("No " +
                    MGWidgetCredentialProvider::class +
                    " credential provider was added.")
            callback(null, error)
        }

        private fun deliverError(callback: WidgetUrlCallback, e: Exception) {
            // Falls back to toString when the exception carries no message.
            callback(null, ErrorFactory.create(e.message ?: e.toString()))
        }

    }

}

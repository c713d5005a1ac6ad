/*
 * Receives the credential provider's answer and turns it into an auth URL for the widget callback.
 * It is passed to requestWithTimeout as a plain (Any?) -> Unit callback. It narrows the value to a
 * Credential, then moves to the main thread to build the URL with the owner's host.
 */
package app.auth

import app.util.ThreadUtils
import games.my.support.MGException
import games.my.support.MGSupportErrors
import games.my.support.internal.ui.support.v2.WidgetUrlCallback
import games.my.support.provider.MGWidgetCredentialProvider

class CredentialCallback(
        private val callback: WidgetUrlCallback,
        private val owner: AuthUrlLoader,
        private val path: String,
        private val osVersion: String
) : (Any?) -> Unit {

    override fun invoke(credential: Any?) {
        // Expects the provider to supply a Credential or null; a value of any other type fails
        // this cast.
        onCredential(credential as MGWidgetCredentialProvider.Credential?)
    }

    fun onCredential(credential: MGWidgetCredentialProvider.Credential?) {
        ThreadUtils.runOnMain { deliverCredential(credential, callback, owner, path, "Android", osVersion) }
    }

    companion object {

        private fun deliverCredential(
                credential: MGWidgetCredentialProvider.Credential?,
                callback: WidgetUrlCallback,
                owner: AuthUrlLoader,
                path: String,
                osName: String,
                osVersion: String
        ) {
            // A null credential becomes an INVALID_PARAMS error instead of a URL.
            if (credential == null) {
                callback(null,
                        MGException(MGSupportErrors.INVALID_PARAMS.code,
                                "Credential provider returned null"))
                return
            }

            // Uses the same "Android" OS name and OS version as the config auth code path in
            // AuthUrlLoader.
            val authUrl: String = owner.host.buildAuthUrl(credential.oauthCode,
                    path, osName, osVersion)
            callback(authUrl, null)
        }

    }

}

/*
 * Builds an auth URL from a base URL and path, followed by code, os and os_version query
 * parameters, each form-encoded as UTF-8.
 */
package app.host

import java.net.URLEncoder

class AuthHost(private val baseUrl: String) {

    fun buildAuthUrl(authCode: String, path: String, osName: String, osVersion: String): String {
        return baseUrl + path +
                "?code=" + encode(authCode) +
                "&os=" + encode(osName) +
                "&os_version=" + encode(osVersion)
    }

    /**
     * Form encoding turns a space into "+" and "&" into "%26".
     */
    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

}

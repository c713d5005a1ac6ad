// Stand-in for the Catappult billing SDK's client, which the registries here do not serve. It holds
// only what this library calls: the update check against the newest version its store was told of,
// and the launch of the store's page. The store's billing service is not rebuilt.
package com.appcoins.sdk.billing

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

class AppcoinsBillingClient(private val context: Context, base64PublicKey: String) {

    /** Asks the store; it blocks, so call it off the main thread. */
    fun isAppUpdateAvailable(): Boolean {
        val newest = newestVersionCodes[context.packageName] ?: return false
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        return newest > installed
    }

    fun launchAppUpdateStore(context: Context) {
        val page = Uri.parse("market://details?id=" + context.packageName)
        context.startActivity(Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val newestVersionCodes = ConcurrentHashMap<String, Long>()

        /** The store's side: a newer version of the package is published. None is, unless a test says so. */
        @JvmStatic
        fun publishVersion(packageName: String, versionCode: Long) {
            newestVersionCodes[packageName] = versionCode
        }
    }

}

/*
 * Picks the MRGSBilling implementation for the configured platform. createBilling either goes
 * through createBillingForContext, which differs only for ANDROID by building AndroidBilling from
 * the given Context, or goes straight to createBillingForPlatform. That method maps each known
 * platform to its factory and falls back to DefaultBilling.
 */
package games.my.mrgs.billing

import android.content.Context

import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.billing.internal.AndroidBilling

object BillingFactory {

    @JvmStatic
    fun createBilling(
        context: Context,
        params: MRGServiceParams,
        samsungParams: MRGSSamsungBillingParams?,
        preferContext: Boolean = false
    ): MRGSBilling {
        // With preferContext false the context argument is unused, so ANDROID yields
        // GooglePlayBilling rather than AndroidBilling.
        return if (preferContext) {
            createBillingForContext(context, params, samsungParams)
        } else {
            createBillingForPlatform(params, samsungParams)
        }
    }

    private fun createBillingForContext(
        context: Context,
        params: MRGServiceParams,
        samsungParams: MRGSSamsungBillingParams?
    ): MRGSBilling {
        return when (params.platform) {
            MRGSPlatform.ANDROID -> AndroidBilling(context)
            else -> createBillingForPlatform(params, samsungParams)
        }
    }

    private fun createBillingForPlatform(
        params: MRGServiceParams,
        samsungParams: MRGSSamsungBillingParams?
    ): MRGSBilling {
        return when (params.platform) {
            MRGSPlatform.AMAZON -> AmazonBilling.newInstance()
            MRGSPlatform.ANDROID -> GooglePlayBilling.newInstance()
            MRGSPlatform.HUAWEI -> HuaweiBilling.newInstance()
            MRGSPlatform.ONESTORE -> OneStoreBillingHolder.newInstance()
            // Samsung is the only branch that uses samsungParams, and it passes them on as given,
            // null included.
            MRGSPlatform.SAMSUNG -> SamsungBilling.newInstance(samsungParams)
            MRGSPlatform.FACEBOOK_CLOUD -> FacebookCloudBilling.newInstance()
            else -> DefaultBilling.newInstance()
        }
    }
}

/*
 * Lifecycle module that installs Catappult billing during service init. init returns false and
 * does nothing unless the platform is CATAPPULT. Otherwise it takes MRGSCatappultBillingParams
 * from sdkParams or builds them from the "CatappultBilling" XML entry, then sets a
 * CatappultBilling as the base of the global MRGSBilling. This cast requires
 * MRGSBilling.getInstance() to already be a BillingWrapper.
 */
package games.my.mrgs.billing.catappult.internal

import games.my.mrgs.MRGSModuleParams
import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGService
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.billing.BillingWrapper
import games.my.mrgs.billing.MRGSBilling
import games.my.mrgs.billing.catappult.MRGSCatappultBillingParams
import games.my.mrgs.internal.MRGSLifecycleModule

import org.json.JSONObject

internal class MRGSBillingCatappultModule : MRGSLifecycleModule() {

    override fun getName(): String? = MRGSBillingCatappultModule::class.simpleName

    override fun getVersion(): String = "6.29.1"

    override fun getBuild(): String = "11425"

    override fun getVersionString(): String = version + ':' + build

    override fun init(
        service: MRGService,
        params: MRGServiceParams,
        sdkParams: Map<Class<out MRGSModuleParams>, MRGSModuleParams>,
        xmlParams: Map<String, JSONObject>
    ): Boolean {
        if (MRGSPlatform.CATAPPULT != params.platform) return false

        // Params passed in code take priority over XML. On the XML path a missing key makes
        // optString return an empty string, so init's require throws IllegalArgumentException.
        val catappultBillingParams = if (sdkParams.containsKey(MRGSCatappultBillingParams::class.java)) {
            sdkParams[MRGSCatappultBillingParams::class.java] as MRGSCatappultBillingParams
        } else {
            xmlParams["CatappultBilling"]?.let {
                MRGSCatappultBillingParams.init(it.optString("base64PublicKey"))
            }
        }

        // When neither source supplies params, init throws instead of returning false.
        requireNotNull(catappultBillingParams) { "Couldn't find MRGSCatappultBillingParams" }
        val context = MRGService.getAppContext()

        val billingWrapper = MRGSBilling.getInstance() as BillingWrapper
        // Throws NullPointerException if the app context is not yet available.
        billingWrapper.base = CatappultBilling(context!!, catappultBillingParams)
        return true
    }
}

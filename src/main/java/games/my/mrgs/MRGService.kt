/*
 * Entry point that sets up billing: it keeps the application context for later lookups, puts the
 * platform's billing behind the shared billing object and then runs the Catappult module.
 */
package games.my.mrgs

import android.content.Context
import games.my.mrgs.billing.BillingFactory
import games.my.mrgs.billing.BillingWrapper
import games.my.mrgs.billing.MRGSBilling
import games.my.mrgs.billing.MRGSSamsungBillingParams
import games.my.mrgs.billing.catappult.internal.MRGSBillingCatappultModule
import org.json.JSONObject

object MRGService {

    /**
     * Volatile, so a context set by start is seen by getAppContext on any thread; it stays null
     * until start runs.
     */
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun getAppContext(): Context? = appContext

    /**
     * Starts the library: keeps the application context, creates the platform's billing and runs
     * the Catappult billing module, whose result is returned.
     */
    @JvmStatic
    fun start(
        context: Context,
        params: MRGServiceParams,
        sdkParams: Map<Class<out MRGSModuleParams>, MRGSModuleParams>,
        xmlParams: Map<String, JSONObject>
    ): Boolean {
        val applicationContext = context.applicationContext
        appContext = applicationContext
        // A missing sdkParams entry gives null, which is passed on; the shared object is cast to
        // BillingWrapper so that each start can replace its base.
        val samsungParams = sdkParams[MRGSSamsungBillingParams::class.java] as MRGSSamsungBillingParams?
        (MRGSBilling.getInstance() as BillingWrapper).base =
            BillingFactory.createBilling(applicationContext, params, samsungParams)
        return MRGSBillingCatappultModule().init(this, params, sdkParams, xmlParams)
    }

}

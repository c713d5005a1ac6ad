package games.my.mrgs.billing.catappult

import games.my.mrgs.MRGSLog
import games.my.mrgs.billing.BillingWrapper
import games.my.mrgs.billing.MRGSBilling
import games.my.mrgs.billing.catappult.internal.CatappultBilling
import games.my.mrgs.utils.optional.Consumer

public object MRGSCatappultUtils {

    /**
     * Returns null when the instance is not a BillingWrapper or its base is null. A base of
     * another billing type fails the cast, which is caught and logged.
     */
    private fun getUpdateInstance(): CatappultBilling? {
        return try {
            (MRGSBilling.getInstance() as? BillingWrapper)?.base as CatappultBilling?
        } catch (e: Exception) {
            MRGSLog.d("CatappultBilling: can't get instance of CatappultUpdates: $e")
            null
        }
    }

    /**
     * Check if new app version available.
     *
     * @param callback callback for checking request [Consumer].
     */
    @JvmStatic
    public fun isNewVersionAvailable(callback: Consumer<Boolean>) {
        // Without a Catappult instance the callback still runs, with false, so callers always get
        // an answer.
        getUpdateInstance()?.checkNewVersion(callback) ?: callback.accept(false)
    }

    /**
     * Launches manual update from store.
     * **Important:**
     * Make sure check new version is available and other conditions are met before the update.
     * See official Catappult docs.
     * Use [isNewVersionAvailable] for checking.
     */
    @JvmStatic
    public fun launchManualAppUpdate() {
        // Logs only when no Catappult instance is found.
        getUpdateInstance()?.let { it.updateManager.launchAppUpdateStore(it.appContext) }
            ?: MRGSLog.d("CatappultBilling: can't launch manual update, catappult billing instance is null.")
    }
}

/*
 * Catappult-platform billing: it holds a store client built from the public key, checks for an app
 * update off the main thread and answers on the main thread, and passes logs, purchases and errors
 * on. Purchases and errors go to the delegate of the shared object from MRGSBilling.getInstance,
 * not to this instance's own delegate, so they reach the game's delegate wherever this billing is
 * installed.
 */
package games.my.mrgs.billing.catappult.internal

import android.content.Context
import app.util.ThreadUtils
import com.appcoins.sdk.billing.AppcoinsBillingClient
import games.my.mrgs.MRGSError
import games.my.mrgs.MRGSLog
import games.my.mrgs.billing.MRGSBilling
import games.my.mrgs.billing.catappult.MRGSCatappultBillingParams
import games.my.mrgs.utils.optional.Consumer

class CatappultBilling(context: Context, params: MRGSCatappultBillingParams) : MRGSBilling() {

    /**
     * Keeps the application context, so an Activity passed in is not kept alive.
     */
    val appContext: Context = context.applicationContext

    val updateManager = AppcoinsBillingClient(appContext, params.base64PublicKey)

    /**
     * The store is asked on a cached thread, since the check blocks; the answer comes on the main
     * thread.
     */
    fun checkNewVersion(callback: Consumer<Boolean>) {
        ThreadUtils.execute(useCached = true, runnable = {
            val available = updateManager.isAppUpdateAvailable()
            ThreadUtils.runOnMain { callback.accept(available) }
        })
    }

    /**
     * For example, log(3, "x", null) writes "CatappultBilling: x responseCode: 3, error: null"
     * under the MRGS tag.
     */
    fun log(responseCode: Int, message: String, error: MRGSError?) {
        MRGSLog.d("CatappultBilling: $message responseCode: $responseCode, error: ${error?.message}")
    }

    fun onError(error: MRGSError) {
        MRGSBilling.getInstance().delegate?.onError(error)
    }

    fun onPurchasesCollected(purchases: List<ProvidedItem>, failedSkus: List<String?>) {
        MRGSBilling.getInstance().delegate?.onPurchasesCollected(purchases, failedSkus)
    }

}

/*
 * Callback the game implements to receive collected purchases, the SKUs that failed (which may be
 * null) and billing errors.
 */
package games.my.mrgs.billing

import games.my.mrgs.MRGSError
import games.my.mrgs.billing.catappult.internal.ProvidedItem

interface MRGSBillingDelegate {

    fun onPurchasesCollected(purchases: List<ProvidedItem>, failedSkus: List<String?>)

    fun onError(error: MRGSError)

}

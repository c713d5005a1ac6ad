/*
 * Result callback for purchase collection. Failures go straight to billing.onError; on success the
 * requested SKUs are checked against the provided items and reported with those that were not
 * provided.
 */
package games.my.mrgs.billing.catappult.internal

import games.my.mrgs.MRGSError
import games.my.mrgs.billing.internal.Collector
import games.my.mrgs.utils.MRGSPair

import java.util.LinkedList

class PurchaseCollectorCallback(
    private val billing: CatappultBilling,
    private val requestedPairs: Set<MRGSPair<String, *>>
) : Collector.ResultCallback<List<ProvidedItem>> {

    override fun onFailed(error: MRGSError) {
        billing.onError(error)
    }

    override fun onSuccess(result: List<ProvidedItem>) {
        // Example: requested SKUs {a, b} with one provided item for a gives a failed list of [b].
        val provideItemsSkuSet = HashSet<String?>()

        for (providedItem: ProvidedItem in result) {
            provideItemsSkuSet.add(providedItem.item.sku)
        }

        val failedToProvideSkuList = LinkedList<String?>()

        for (skuItemIdPair in requestedPairs) {
            if (!provideItemsSkuSet.contains(skuItemIdPair.first)) {
                failedToProvideSkuList.add(skuItemIdPair.first)
            }
        }

        billing.onPurchasesCollected(result, failedToProvideSkuList)
    }
}

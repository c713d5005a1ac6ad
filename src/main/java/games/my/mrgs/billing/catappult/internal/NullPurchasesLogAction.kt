/*
 * Deferred action that, when invoked, logs through billing that the response code was OK but the
 * purchase list was null.
 */
package games.my.mrgs.billing.catappult.internal

class NullPurchasesLogAction(
    private val billing: CatappultBilling,
    private val responseCode: Int
) : () -> Unit {
    override fun invoke() {
        billing.log(
            responseCode,
            "ResponseCode is OK, but purchasesList is null!!",
            null
        )
    }
}

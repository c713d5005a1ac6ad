package games.my.mrgs.billing

/** A plain billing: the store's own billing service is not rebuilt here. */
class OneStoreBillingHolder private constructor() : MRGSBilling() {
    companion object {
        fun newInstance(): MRGSBilling = OneStoreBillingHolder()
    }
}

package games.my.mrgs.billing

/** A plain billing: the store's own billing service is not rebuilt here. */
class SamsungBilling private constructor(val params: MRGSSamsungBillingParams?) : MRGSBilling() {
    companion object {
        @JvmStatic
        fun newInstance(params: MRGSSamsungBillingParams?): MRGSBilling = SamsungBilling(params)
    }
}

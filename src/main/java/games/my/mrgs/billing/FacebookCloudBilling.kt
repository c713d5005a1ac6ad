package games.my.mrgs.billing

/** A plain billing: the store's own billing service is not rebuilt here. */
class FacebookCloudBilling private constructor() : MRGSBilling() {
    companion object {
        @JvmStatic
        fun newInstance(): MRGSBilling = FacebookCloudBilling()
    }
}

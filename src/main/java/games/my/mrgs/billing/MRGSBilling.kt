package games.my.mrgs.billing

abstract class MRGSBilling {

    /** Set by the game on [getInstance]; purchases and errors reach it. */
    @Volatile
    var delegate: MRGSBillingDelegate? = null

    companion object {
        private val instance = BillingWrapper()

        @JvmStatic
        fun getInstance(): MRGSBilling = instance
    }

}

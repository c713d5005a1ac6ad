package games.my.mrgs.billing

/** The one billing the game sees; [base] is the platform's billing behind it. */
class BillingWrapper internal constructor() : MRGSBilling() {

    @Volatile
    var base: MRGSBilling? = null

}

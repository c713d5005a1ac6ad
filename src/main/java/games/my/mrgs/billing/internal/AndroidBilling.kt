package games.my.mrgs.billing.internal

import android.content.Context
import games.my.mrgs.billing.MRGSBilling

/** Billing through the context's own store; the store's service is not rebuilt here. */
class AndroidBilling(val context: Context) : MRGSBilling()

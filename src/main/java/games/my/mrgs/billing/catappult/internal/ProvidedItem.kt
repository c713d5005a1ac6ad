package games.my.mrgs.billing.catappult.internal

import com.appcoins.sdk.billing.Purchase

/** A purchase that the store has provided. */
class ProvidedItem(val item: Purchase)

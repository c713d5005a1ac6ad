// Stand-in for the Catappult billing SDK's purchase (see AppcoinsBillingClient): only its SKU.
package com.appcoins.sdk.billing

class Purchase(val sku: String)

/*
 * Walks through a game's use of the library in order. It starts the service with the Catappult
 * platform and an XML key, sets the billing delegate and asks whether a newer version exists. It
 * then opens the store page for a manual update and requests the support widget's auth URL twice.
 * Each step that answers on the main looper is awaited by pumping the looper until a shared
 * counter grows, and the started store intent is read from the shadow application instead of being
 * launched.
 */
package example

import app.auth.AuthUrlLoader
import app.host.AuthHost
import games.my.mrgs.MRGSError
import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGService
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.billing.MRGSBilling
import games.my.mrgs.billing.MRGSBillingDelegate
import games.my.mrgs.billing.catappult.MRGSCatappultUtils
import games.my.mrgs.billing.catappult.internal.ProvidedItem
import games.my.support.MGSupportWidgetConfig
import games.my.support.provider.MGWidgetCredentialProvider
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.idleMainUntil

/** The game's part, hosted by Robolectric: run it with the README's example command. */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // XML settings keyed by module name; with empty code params, start takes the Catappult
        // public key from here.
        val xml = mapOf("CatappultBilling" to JSONObject().put("base64PublicKey", "example-public-key"))
        MRGService.start(app, MRGServiceParams(MRGSPlatform.CATAPPULT), emptyMap(), xml)
        // Set after start on the shared billing object, which keeps the delegate when a later
        // start swaps the platform billing behind it.
        MRGSBilling.getInstance().delegate = object : MRGSBillingDelegate {
            override fun onPurchasesCollected(purchases: List<ProvidedItem>, failedSkus: List<String?>) =
                println("Purchases: ${purchases.map { it.item.sku }}, failed: $failedSkus")
            override fun onError(error: MRGSError) = println("Billing error: ${error.message}")
        }

        // Counts the answers from every callback below; each wait compares against it, so it must
        // only grow.
        var answers = 0
        MRGSCatappultUtils.isNewVersionAvailable { println("New version available: $it"); answers++ }
        // Pumps the main looper until the version answer has arrived.
        idleMainUntil { answers == 1 }
        MRGSCatappultUtils.launchManualAppUpdate()
        // The shadow application records the store intent instead of opening it.
        val started = shadowOf(app).nextStartedActivity
        println("Started: ${started.action} ${started.dataString}")

        val host = AuthHost("https://support.example.com")
        val page = MGSupportWidgetConfig.Page("/widget")
        val provider = object : MGWidgetCredentialProvider {
            override fun onRequested(callback: (Any?) -> Unit) = callback(MGWidgetCredentialProvider.Credential("oauth-code"))
        }
        // The first pass uses the configured code; the null pass makes the loader ask the
        // provider, which answers at once with its oauth code.
        for (authCode in listOf("config-code", null)) {
            // A snapshot, so each pass waits for its own answer and not an earlier one.
            val before = answers
            AuthUrlLoader(host, MGSupportWidgetConfig(page, authCode), provider).requestAuthUrl { url, error ->
                println("Auth URL: $url, error: ${error?.message}")
                answers++
            }
            idleMainUntil { answers > before }
        }
    }

}

/*
 * Tests billing setup and the Catappult features end to end. It covers which billing
 * BillingFactory picks for each platform, the validation and copying of Catappult params, and
 * MRGService.start running the Catappult module. It also covers the update check, the manual
 * update launch, and how collected purchases and errors reach the game's delegate. All tests share
 * the one BillingWrapper from MRGSBilling.getInstance, so each test starts the service itself to
 * set the wrapper's base, and a test that sets a delegate clears it afterwards.
 */
package games.my.mrgs.billing

import android.content.Intent
import com.appcoins.sdk.billing.AppcoinsBillingClient
import com.appcoins.sdk.billing.Purchase
import games.my.mrgs.MRGSError
import games.my.mrgs.MRGSModuleParams
import games.my.mrgs.MRGSPlatform
import games.my.mrgs.MRGService
import games.my.mrgs.MRGServiceParams
import games.my.mrgs.billing.catappult.MRGSCatappultBillingParams
import games.my.mrgs.billing.catappult.MRGSCatappultUtils
import games.my.mrgs.billing.catappult.internal.CatappultBilling
import games.my.mrgs.billing.catappult.internal.MRGSBillingCatappultModule
import games.my.mrgs.billing.catappult.internal.NullPurchasesLogAction
import games.my.mrgs.billing.catappult.internal.ProvidedItem
import games.my.mrgs.billing.catappult.internal.PurchaseCollectorCallback
import games.my.mrgs.billing.internal.AndroidBilling
import games.my.mrgs.utils.MRGSPair
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.idleMainUntil

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * getInstance always returns the BillingWrapper singleton, so this cast holds; its base shows
     * which billing start installed.
     */
    private val wrapper = MRGSBilling.getInstance() as BillingWrapper
    private val xmlBlock = mapOf("CatappultBilling" to JSONObject().put("base64PublicKey", "xml-key"))

    /**
     * Starts the service for a platform; by default the XML block supplies the Catappult key and
     * there are no code params.
     */
    private fun start(platform: MRGSPlatform, xmlParams: Map<String, JSONObject> = xmlBlock,
                      sdkParams: Map<Class<out MRGSModuleParams>, MRGSModuleParams> = emptyMap()) =
        MRGService.start(context, MRGServiceParams(platform), sdkParams, xmlParams)

    /**
     * The answer arrives on the main looper; null means none came within five seconds.
     */
    private fun checkNewVersion(): Boolean? {
        var answer: Boolean? = null
        MRGSCatappultUtils.isNewVersionAvailable { answer = it }
        idleMainUntil { answer != null }
        return answer
    }

    @Test
    fun createBillingForEachPlatform() {
        // The factory on its own gives DefaultBilling for Catappult; startRunsCatappultModule
        // shows that start then ends with a CatappultBilling as base.
        val expected = mapOf(
            MRGSPlatform.AMAZON to AmazonBilling::class.java,
            MRGSPlatform.ANDROID to GooglePlayBilling::class.java,
            MRGSPlatform.HUAWEI to HuaweiBilling::class.java,
            MRGSPlatform.ONESTORE to OneStoreBillingHolder::class.java,
            MRGSPlatform.FACEBOOK_CLOUD to FacebookCloudBilling::class.java,
            MRGSPlatform.CATAPPULT to DefaultBilling::class.java)
        for ((platform, type) in expected) {
            val params = MRGServiceParams(platform)
            assertEquals(type, BillingFactory.createBilling(context, params, null).javaClass)
            val preferred = if (platform == MRGSPlatform.ANDROID) AndroidBilling::class.java else type
            // With the extra true flag only ANDROID changes, to AndroidBilling, while every other
            // platform keeps its type.
            assertEquals(preferred, BillingFactory.createBilling(context, params, null, true).javaClass)
        }
        val samsungParams = MRGSSamsungBillingParams()
        // Samsung is checked separately because its billing takes the params, which must be passed
        // on as the same instance and not as a copy.
        val samsung = BillingFactory.createBilling(context, MRGServiceParams(MRGSPlatform.SAMSUNG), samsungParams)
        assertSame(samsungParams, (samsung as SamsungBilling).params)
    }

    @Test
    fun catappultParams() {
        // An empty public key is rejected when the params are created.
        val error = assertThrows(IllegalArgumentException::class.java) { MRGSCatappultBillingParams.init("") }
        assertEquals("base64PublicKey cannot be null or empty.", error.message)

        val params = MRGSCatappultBillingParams.init("key")
        assertEquals("key", params.toJson().getString("base64PublicKey"))
        // copy must give a separate object with the same key.
        val copy = params.copy() as MRGSCatappultBillingParams
        assertNotSame(params, copy)
        assertEquals("key", copy.base64PublicKey)
        assertEquals("MRGSCatappultBillingParams{base64PublicKey='key'}", params.toString())
    }

    @Test
    fun startRunsCatappultModule() {
        // The module reports a fixed version string.
        assertEquals("6.29.1:11425", MRGSBillingCatappultModule().versionString)

        // The XML block has no key and would throw: code params come first.
        val codeParams = mapOf<Class<out MRGSModuleParams>, MRGSModuleParams>(
            MRGSCatappultBillingParams::class.java to MRGSCatappultBillingParams.init("code-key"))
        // Returns true and installs CatappultBilling, although the XML block alone would fail.
        assertTrue(start(MRGSPlatform.CATAPPULT, mapOf("CatappultBilling" to JSONObject()), codeParams))
        assertTrue(wrapper.base is CatappultBilling)

        // Another platform with no XML params still starts, returns false and gets AmazonBilling
        // as base.
        assertFalse(start(MRGSPlatform.AMAZON, emptyMap()))
        assertTrue(wrapper.base is AmazonBilling)
        // Starting Catappult again replaces AmazonBilling on the same wrapper.
        assertTrue(start(MRGSPlatform.CATAPPULT))
        assertTrue(wrapper.base is CatappultBilling)

        // Catappult with neither code params nor XML params fails with this message.
        val error = assertThrows(IllegalArgumentException::class.java) { start(MRGSPlatform.CATAPPULT, emptyMap()) }
        assertEquals("Couldn't find MRGSCatappultBillingParams", error.message)
    }

    @Test
    fun newVersionCheck() {
        start(MRGSPlatform.AMAZON)
        // On Amazon the check answers false.
        assertEquals(false, checkNewVersion())

        start(MRGSPlatform.CATAPPULT)
        // No newer version has been published for this package yet, so the check is false.
        assertEquals(false, checkNewVersion())
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        // Publishing the installed code plus one makes the newest code greater than the installed
        // one; for example, 1 installed and 2 published gives 2 > 1, so the check is true.
        AppcoinsBillingClient.publishVersion(context.packageName, installed + 1)
        assertEquals(true, checkNewVersion())
    }

    @Test
    fun launchManualAppUpdateOpensStorePage() {
        start(MRGSPlatform.AMAZON)
        MRGSCatappultUtils.launchManualAppUpdate()
        // On Amazon nothing is started.
        assertNull(shadowOf(context).nextStartedActivity)

        start(MRGSPlatform.CATAPPULT)
        MRGSCatappultUtils.launchManualAppUpdate()
        // On Catappult a VIEW intent for the store page is started, and its data ends with id= and
        // this package's name.
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("id=" + context.packageName))
    }

    @Test
    fun collectedPurchasesAndErrorsReachDelegate() {
        start(MRGSPlatform.CATAPPULT)
        var collected: Pair<List<ProvidedItem>, List<String?>>? = null
        var failure: MRGSError? = null
        // Set on the wrapper, because CatappultBilling forwards errors and purchases to
        // MRGSBilling.getInstance().delegate, which is this one.
        wrapper.delegate = object : MRGSBillingDelegate {
            override fun onPurchasesCollected(purchases: List<ProvidedItem>, failedSkus: List<String?>) {
                collected = purchases to failedSkus
            }
            override fun onError(error: MRGSError) {
                failure = error
            }
        }
        val billing = wrapper.base as CatappultBilling
        val a = ProvidedItem(Purchase("a"))
        // SKUs a and b were requested and the store returned only a's purchase, so a is reported
        // as collected and b as failed.
        PurchaseCollectorCallback(billing, setOf(MRGSPair("a", 1), MRGSPair("b", 2))).onSuccess(listOf(a))
        assertEquals(listOf(a) to listOf("b"), collected)

        val error = MRGSError(6, "store unavailable")
        // A failure is passed on as the very same MRGSError object.
        PurchaseCollectorCallback(billing, emptySet()).onFailed(error)
        assertSame(error, failure)
        // Cleared because the wrapper is shared, and later tests would otherwise call this
        // delegate.
        wrapper.delegate = null
    }

    @Test
    fun nullPurchasesLogActionLogs() {
        start(MRGSPlatform.CATAPPULT)
        // The message must reach the log under the MRGS tag, the tag that CatappultBilling.log
        // writes to through MRGSLog.
        NullPurchasesLogAction(wrapper.base as CatappultBilling, 0).invoke()
        assertTrue(ShadowLog.getLogsForTag("MRGS").any { it.msg.contains("ResponseCode is OK, but purchasesList is null!!") })
    }

}

/*
 * Module params holding the Catappult public key. init rejects an empty key, copy builds a new
 * instance with the same key, and toJson writes it under "base64PublicKey".
 */
package games.my.mrgs.billing.catappult

import games.my.mrgs.MRGSModuleParams

import org.json.JSONObject

public class MRGSCatappultBillingParams private constructor(
    public val base64PublicKey: String
) : MRGSModuleParams {

    /**
     * Used by copy(); the new instance refers to the same immutable key string.
     */
    private constructor(source: MRGSCatappultBillingParams) : this(source.base64PublicKey)

    public companion object {

        @JvmStatic
        public fun init(base64PublicKey: String): MRGSCatappultBillingParams {
            require(base64PublicKey.isNotEmpty()) { "base64PublicKey cannot be null or empty." }
            return MRGSCatappultBillingParams(base64PublicKey)
        }
    }

    override fun copy(): MRGSModuleParams {
        return MRGSCatappultBillingParams(this)
    }

    public fun toJson(): JSONObject {
        return JSONObject().apply {
            put("base64PublicKey", base64PublicKey)
        }
    }

    /**
     * The full key text appears in the string form.
     */
    override fun toString(): String = "MRGSCatappultBillingParams{base64PublicKey='$base64PublicKey'}"
}

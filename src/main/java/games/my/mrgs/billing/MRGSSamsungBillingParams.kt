/*
 * Samsung billing settings with no fields; copy returns a fresh empty instance.
 */
package games.my.mrgs.billing

import games.my.mrgs.MRGSModuleParams

class MRGSSamsungBillingParams : MRGSModuleParams {

    override fun copy(): MRGSModuleParams = MRGSSamsungBillingParams()

}

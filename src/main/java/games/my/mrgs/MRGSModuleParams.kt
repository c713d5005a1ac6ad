/*
 * Contract for per-module settings objects, each able to produce its own copy.
 */
package games.my.mrgs

interface MRGSModuleParams {

    fun copy(): MRGSModuleParams

}

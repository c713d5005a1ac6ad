/*
 * Carries the store platform that MRGService.start hands to billing creation and to module init.
 */
package games.my.mrgs

class MRGServiceParams(val platform: MRGSPlatform)

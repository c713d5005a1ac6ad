/*
 * Lists the store platforms that decide which billing implementation start creates.
 */
package games.my.mrgs

enum class MRGSPlatform {
    AMAZON,
    ANDROID,
    CATAPPULT,
    FACEBOOK_CLOUD,
    HUAWEI,
    ONESTORE,
    SAMSUNG
}

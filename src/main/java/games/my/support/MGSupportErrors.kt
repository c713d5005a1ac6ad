/*
 * Support error kinds, with the numeric codes that an MGException carries.
 */
package games.my.support

enum class MGSupportErrors(val code: Int) {
    GENERAL(1),
    INVALID_PARAMS(2)
}

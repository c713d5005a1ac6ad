/*
 * Holds a billing error's numeric code and its message, which may be null.
 */
package games.my.mrgs

class MRGSError(val code: Int, val message: String?)

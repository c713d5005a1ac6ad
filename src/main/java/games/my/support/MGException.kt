/*
 * An exception that carries a numeric support error code as well as its message.
 */
package games.my.support

class MGException(val code: Int, message: String) : Exception(message)

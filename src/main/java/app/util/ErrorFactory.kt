/*
 * Wraps a message in an MGException that carries the GENERAL support error code.
 */
package app.util

import games.my.support.MGException
import games.my.support.MGSupportErrors

object ErrorFactory {

    fun create(message: String): MGException = MGException(MGSupportErrors.GENERAL.code, message)

}

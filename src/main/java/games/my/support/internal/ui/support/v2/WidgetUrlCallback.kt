/*
 * Callback type that receives a URL and an error, both nullable; the tests see one or the other.
 */
package games.my.support.internal.ui.support.v2

import games.my.support.MGException

typealias WidgetUrlCallback = (String?, MGException?) -> Unit

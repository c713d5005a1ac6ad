/*
 * Asks a provider for a value, which it hands back, possibly null, by invoking the callback.
 */
package games.my.support.provider

interface MGProvider {

    fun onRequested(callback: (Any?) -> Unit)

}

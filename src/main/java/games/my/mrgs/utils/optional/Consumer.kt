/*
 * A single-method callback that takes one value; because it is a fun interface, a Kotlin lambda
 * can implement it.
 */
package games.my.mrgs.utils.optional

fun interface Consumer<T> {

    fun accept(value: T)

}

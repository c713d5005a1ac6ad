/*
 * Reports a throwable by passing it, with its tag, straight to the handler the caller supplies.
 */
package app.log

object Logger {

    fun report(tag: String, throwable: Throwable, handler: (String, Throwable) -> Unit) {
        handler(tag, throwable)
    }

}

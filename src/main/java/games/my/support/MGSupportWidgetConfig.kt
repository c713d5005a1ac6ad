/*
 * Widget settings: the path of the page to open and an optional auth code.
 */
package games.my.support

class MGSupportWidgetConfig(val page: Page, val authCode: String?) {

    class Page(val path: String)

}

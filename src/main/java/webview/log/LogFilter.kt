/*
 * Decides whether WebViewLogger keeps an event; one false result drops it.
 */
package webview.log

fun interface LogFilter {
    fun accepts(event: WebEvent): Boolean
}

/*
 * Renders one event as text for buildText, replacing its toString().
 */
package webview.log

fun interface LogFormatter {
    fun format(log: WebEvent): CharSequence
}

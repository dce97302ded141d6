/*
 * Turns each web event into one colored line of text. A when on the event type builds a
 * SpannableStringBuilder that appends a label and then the event's fields, each in its own
 * foreground color. Request-like branches add a HasAuth or NoAuth tag, and NoAuth is always red.
 * Event types with no branch fall back to their plain toString, with no spans. Callers that call
 * toString on the result get plain text without colors.
 */
package debug.log

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import span.SpanUtils
import webview.log.LogFormatter
import webview.log.LogLevel
import webview.log.WebEvent

object LogSpanFormatter : LogFormatter {

    override fun format(log: WebEvent): CharSequence {
        return when (log) {
            is WebEvent.ReceiveTitle -> {
                // The title takes the #609669 color, which the LoadUrl branch also uses for its
                // intercepted marker.
                val start = Color.parseColor("#ffa700")
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "onReceiveTitle: ", ForegroundColorSpan(start))
                    SpanUtils.appendSpan(this, log.title, ForegroundColorSpan(Color.parseColor("#609669")))
                }
            }

            is WebEvent.Request -> {
                val start = Color.BLUE
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "WebRequest: ", ForegroundColorSpan(start))
                    // The tag is blue with auth and red without it, so requests with no auth stand
                    // out next to the blue URL.
                    if (log.hasAuth) {
                        SpanUtils.appendSpan(this, "HasAuth ", ForegroundColorSpan(Color.BLUE))
                    } else {
                        SpanUtils.appendSpan(this, "NoAuth ", ForegroundColorSpan(Color.RED))
                    }
                    SpanUtils.appendSpan(this, log.url, ForegroundColorSpan(Color.BLUE))
                }
            }

            is WebEvent.RequestError -> {
                // The label and the status code share red, so the line reads like
                // "WebRequestError: 404 NoAuth <url>".
                val start = Color.RED
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "WebRequestError: ", ForegroundColorSpan(start))
                    SpanUtils.appendSpan(this, "${log.code} ", ForegroundColorSpan(start))
                    if (log.hasAuth) {
                        SpanUtils.appendSpan(this, "HasAuth ", ForegroundColorSpan(Color.BLUE))
                    } else {
                        SpanUtils.appendSpan(this, "NoAuth ", ForegroundColorSpan(Color.RED))
                    }
                    SpanUtils.appendSpan(this, log.url, ForegroundColorSpan(Color.BLUE))
                }
            }

            is WebEvent.LoadUrl -> {
                // LoadUrl uses #ffa700 for its label, its HasAuth tag and its URL, where the
                // request branches use blue for the tag.
                val start = Color.parseColor("#ffa700")
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "LoadUrl: ", ForegroundColorSpan(start))
                    if (log.hasAuth) {
                        SpanUtils.appendSpan(this, "HasAuth ", ForegroundColorSpan(start))
                    } else {
                        SpanUtils.appendSpan(this, "NoAuth ", ForegroundColorSpan(Color.RED))
                    }
                    // An intercepted load gets an extra marker placed before the URL.
                    if (log.isIntercepted) {
                        SpanUtils.appendSpan(this, "(isIntercepted) ", ForegroundColorSpan(Color.parseColor("#609669")))
                    }
                    SpanUtils.appendSpan(this, log.url, ForegroundColorSpan(start))
                }
            }

            is WebEvent.JsiCall -> {
                val start = Color.parseColor("#1cd649")
                SpannableStringBuilder().apply {
                    // The method name and the interpolated payload sit in one span, so the whole
                    // line has a single color.
                    SpanUtils.appendSpan(this, "JsiCall: ${log.method.name} ${log.payload}", ForegroundColorSpan(start))
                }
            }

            is WebEvent.JsTaskCall -> {
                val start = Color.parseColor("#1cd649")
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "JsTaskCall: ${log.script}", ForegroundColorSpan(start))
                }
            }

            is WebEvent.ConsoleLog -> SpannableStringBuilder().apply {
                val start = Color.parseColor("#bf3eff")
                // Only the message part takes the level color: red for ERROR, #ffc125 for WARNING,
                // and the label color for any other level.
                val end = when (log.messageLevel) {
                    LogLevel.ERROR -> Color.RED
                    LogLevel.WARNING -> Color.parseColor("#ffc125")
                    else -> start
                }
                SpanUtils.appendSpan(this, "ConsoleLog ", ForegroundColorSpan(start))
                // Gives text such as "<level> L12: <message>", where the level's simpleName comes
                // before L and the line number.
                SpanUtils.appendSpan(
                    this,
                    "${log.messageLevel.simpleName} L${log.line}: ${log.message}",
                    ForegroundColorSpan(end)
                )
            }

            is WebEvent.WebError -> {
                val start = Color.RED
                SpannableStringBuilder().apply {
                    SpanUtils.appendSpan(this, "WebError: ", ForegroundColorSpan(start))
                    SpanUtils.appendSpan(this, "${log.code} ", ForegroundColorSpan(start))
                    if (log.hasAuth) {
                        SpanUtils.appendSpan(this, "HasAuth ", ForegroundColorSpan(Color.BLUE))
                    } else {
                        SpanUtils.appendSpan(this, "NoAuth ", ForegroundColorSpan(Color.RED))
                    }
                    SpanUtils.appendSpan(this, log.url, ForegroundColorSpan(Color.RED))
                    // The reason starts on a new line with a leading space, so a WebError fills
                    // two lines of text.
                    SpanUtils.appendSpan(this, "\n reason: ${log.description}", ForegroundColorSpan(Color.RED))
                }
            }

            is WebEvent.SendAgathaEvent -> {
                val start = Color.parseColor("#ffbae8")
                SpannableStringBuilder().apply {
                    // ShoppingCartLogSink logs this event after each upload, with the number of
                    // entries it sent.
                    SpanUtils.appendSpan(this, "Send ${log.numberOfLog} logs to Agatha ", ForegroundColorSpan(start))
                }
            }

            else -> {
                // This is a plain String with no spans, used for any other event type.
                log.toString()
            }
        }
    }
}

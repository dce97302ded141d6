/*
 * Acts as a filter that never rejects an event but uses some events as triggers. Requests and
 * request errors without auth, console errors and web errors cause an upload. The upload holds the
 * logger's history, minus requests with auth, plus the new event. It is followed by a
 * SendAgathaEvent and a recorded exception. Separately, every event except a request with auth is
 * written as a debug line. All text comes from LogSpanFormatter, with the colors dropped.
 */
package debug.log

import android.content.Context
import entry.LogEntry
import logging.ShoppingCartLogger
import upload.AgathaUploader
import webview.log.LogFilter
import webview.log.LogLevel
import webview.log.WebEvent
import webview.log.WebViewLogger

class ShoppingCartLogSink(
    private val context: Context,
    private val logger: WebViewLogger
) : LogFilter {
    override fun accepts(log: WebEvent): Boolean {
        val enabled = when (log) {
            is WebEvent.Request -> {
                !log.hasAuth
            }

            is WebEvent.RequestError -> !log.hasAuth
            is WebEvent.ConsoleLog -> {
                log.messageLevel == LogLevel.ERROR
            }

            is WebEvent.WebError -> true
            else -> false
        }
        // The history is copied with toList before filtering, so the SendAgathaEvent logged below
        // is not part of this upload.
        if (enabled) {
            // Append current log then upload to agatha
            val logs = logger.logs.toList().filterNot { accepted ->
                when (accepted) {
                    // any requests with success auth is not uploaded
                    is WebEvent.Request -> accepted.hasAuth
                    else -> false
                }
            }
            // For example, three kept history events plus the trigger give four entries, and then
            // SendAgathaEvent(4) is logged.
            val entries = logs
                .map { it.toEntry() }
                .toMutableList()
                .apply { add(log.toEntry()) }

            val uploader = AgathaUploader.create(context)
            uploader.upload(entries)
            // Statistics with log entries
            logger.log(WebEvent.SendAgathaEvent(entries.size))
            ShoppingCartLogger.instance.recordException(
                DebugLogException(LogSpanFormatter.format(log).toString())
            )
        }
        // Log everything except requests that carry auth
        if (log !is WebEvent.Request || log.hasAuth.not()) {
            val message = LogSpanFormatter.format(log).toString()
            ShoppingCartLogger.instance.d("ShoppingCartV2: $message")
        }
        // Always returns true, so this filter never drops an event.
        return true
    }

    fun WebEvent.toEntry(): LogEntry = LogEntry.create("ShoppingCartV2", LogSpanFormatter.format(this).toString())
}

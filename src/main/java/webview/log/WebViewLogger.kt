/*
 * Keeps the newest 50 filtered web view events and pushes their rebuilt text to liveLog. log()
 * runs each event in a coroutine on the main dispatcher, so filtering and list changes happen on
 * the main thread, and buildText() formats every buffered event.
 */
package webview.log

import android.text.SpannableStringBuilder
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import webview.tracker.WebViewTracker
import java.util.LinkedList

open class WebViewLogger {
    val logs = LinkedList<WebEvent>()
    val filters = mutableListOf<LogFilter>()
    var formatter: LogFormatter? = null

    val liveLog = MutableLiveData<CharSequence>()
    val tracker = WebViewTracker()
    val scope = CoroutineScope(Dispatchers.Main)

    fun buildText(): CharSequence {
        val ssb = SpannableStringBuilder()
        for (log in logs) {
            val span =  formatter?.format(log) ?: log.toString()
            ssb.append(span)
            ssb.append("\n")
        }
        return ssb
    }

    fun log(
        log: WebEvent
    ) {
        scope.launch {
            // Drop the event as soon as one filter rejects it
            if (filters.any { !it.accepts(log) }) return@launch
            logs.add(log)
            // Keep only the most recent 50 entries
            if (logs.size > 50) {
                // remove() drops the head, which is the oldest event; adding the 51st event
                // removes the first one.
                logs.remove()
            }
            // The text is rebuilt only when something observes liveLog.
            if(liveLog.hasObservers()){
                liveLog.postValue(buildText())
            }
        }
    }
}

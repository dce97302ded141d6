/*
 * The closed set of web view events that WebViewLogger buffers and shows. As data classes, each
 * gets a readable toString(), which buildText uses when no formatter is set.
 */
package webview.log

import webview.jsi.JsiMethod

sealed interface WebEvent {
    data class ReceiveTitle(val title: String) : WebEvent
    data class LoadUrl(val hasAuth: Boolean, val isIntercepted: Boolean, val url: String) : WebEvent
    data class Request(val hasAuth: Boolean, val url: String) : WebEvent
    data class RequestError(val code: String, val hasAuth: Boolean, val url: String) : WebEvent
    /**
     * payload is nullable because JsiReporter.report passes its optional payload through
     * unchanged.
     */
    data class JsiCall(val method: JsiMethod, val payload: String?) : WebEvent
    data class JsTaskCall(val script: String) : WebEvent
    data class ConsoleLog(val line: Int, val source: String, val messageLevel: LogLevel, val message: String) : WebEvent
    data class WebError(val code: String, val description: String, val hasAuth: Boolean, val url: String) : WebEvent
    data class SendAgathaEvent(val numberOfLog: Int) : WebEvent


}

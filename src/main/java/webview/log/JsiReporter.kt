/*
 * Turns JSI calls into JsiCall events; nothing is recorded while logger is null.
 */
package webview.log

import webview.jsi.JsiMethod

class JsiReporter {
    var logger: WebViewLogger? = null

    fun report(method: JsiMethod, payload: String?) {
        logger?.log(WebEvent.JsiCall(method, payload))
    }
}

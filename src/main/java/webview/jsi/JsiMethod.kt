package webview.jsi

/** A method of the web page's JS interface, by the name the page calls it with. */
data class JsiMethod(val name: String)

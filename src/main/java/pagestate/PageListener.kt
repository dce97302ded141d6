package pagestate

/** Told when the cart's WebView starts and finishes loading a page. */
interface PageListener {
    fun onPageStarted(url: String) {}

    fun onPageFinished(url: String) {}
}

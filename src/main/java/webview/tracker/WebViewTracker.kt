package webview.tracker

/** The web view logger's tracker: nothing calls into it yet. */
class WebViewTracker

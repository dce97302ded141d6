package com.torlanix.module.shoppingcart.v2

import android.webkit.WebView

/** The WebView's user agent, for the page's user-agent bridge. */
internal fun WebView.getUserAgent(): String? = settings.userAgentString

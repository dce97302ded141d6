package com.torlanix.product.productplus

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/** The product's full description (HTML, from the extra webviewContent) in a web view. */
class ProductPlusWebActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        web.loadDataWithBaseURL(null, intent.getStringExtra("com.torlanix.product.productplus.webviewContent").orEmpty(), "text/html", "utf-8", null)
    }
}

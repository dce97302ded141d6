package com.garravio.sdk.wallet

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.wallet.ui.IdRes
import host.StartRunner
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Starts WalletActivity as the host does and lets it settle. */
fun startWallet(vararg args: Pair<String, String>, settleMs: Long = 2000) =
    StartRunner.launch("WalletActivity", mapOf(*args)).also { StartRunner.settle(settleMs) } as WalletActivity

/** The screen in the wallet's content. */
fun WalletActivity.page() = supportFragmentManager.findFragmentById(IdRes.content_fragment)

/** Every text on screen, dialogs included. */
fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

/** Digits typed on the passcode keypad. */
fun keys(digits: String) = digits.forEach { StartRunner.tap(it.toString()) }

/** Saves the screen as target/screens/NAME.png. */
fun WalletActivity.save(name: String) = StartRunner.screenshot(File("target/screens/$name.png"), this)

/**
 * Plays the part of the page in the web payment screen, which a WebView under Robolectric doesn't
 * load: fetches the page from the stand-in, presses its button [action] (the form posts back to the
 * page) and hands where the page goes next to the screen's own WebViewClient.
 */
fun WebView.pressOnPage(action: String) {
    val page = URL(shadowOf(this).lastLoadedUrl)
    assertTrue(page.readText().contains("value=$action"))
    val post = (page.openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    }
    post.outputStream.use { it.write("action=$action".toByteArray()) }
    finishAt(post.getHeaderField("Location"))
}

/** Hands the URL the page goes to next to the web payment screen's own WebViewClient. */
fun WebView.finishAt(url: String) {
    val next = Uri.parse(url)
    webViewClient.shouldOverrideUrlLoading(this, object : WebResourceRequest {
        override fun getUrl() = next
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
    StartRunner.settle(2000)
}

package com.garravio.sdk.wallet

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.wallet.ui.IdRes
import host.StartRunner
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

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

/** Posts [form] to [page] on the stand-in as the page's form does; gives where the page goes next. */
fun postForm(page: String, form: Map<String, String>): String {
    val post = (URL(page).openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    }
    post.outputStream.use { out -> out.write(form.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
    return post.getHeaderField("Location")
}

/**
 * Plays the part of the page in the web payment screen, which a WebView under Robolectric doesn't
 * load: fetches the page from the stand-in, presses its button [action] (the form posts back to the
 * page) and hands where the page goes next to the screen's own WebViewClient.
 */
fun WebView.pressOnPage(action: String) {
    val page = shadowOf(this).lastLoadedUrl
    assertTrue(URL(page).readText().contains("value=$action"))
    finishAt(postForm(page, mapOf("action" to action)))
}

/**
 * Plays the card form page, which Robolectric's WebView doesn't load: fills in what the page's
 * script asks the JS bridge for, posts the form with [fields] to the page's URL on the stand-in,
 * and hands the URL the stand-in sends the page on to to the page's WebViewClient.
 */
fun CardFormFragment.submitForm(vararg fields: Pair<String, String>) {
    val web = requireView().findViewById<WebView>(IdRes.webview)
    val bridge = shadowOf(web).getJavascriptInterface("android") as CardFormFragment
    val user = JSONObject(bridge.getAppInfo("""{"eventType":"User"}"""))
    val page = JSONObject(bridge.getAppInfo("""{"eventType":"CreditCardPage"}"""))
    val form = mapOf("uuid" to user.getString("uuid"), "accessToken" to user.getString("accessToken"),
        "mode" to page.getString("type"), "paymentMethodUuid" to page.optString("paymentMethodUuid")) + fields
    web.finishAt(postForm(shadowOf(web).lastLoadedUrl, form))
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

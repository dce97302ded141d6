package com.garravio.sdk.wallet

import android.webkit.WebView
import app.wallet.ui.IdRes
import host.StartRunner
import org.junit.Assert.assertTrue
import java.io.File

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

/** Presses the button showing [text] on the page of the web payment screen (see StartRunner.pressOnPage). */
fun WebView.pressOnPage(text: String) = assertTrue(StartRunner.pressOnPage(this, text))

/** Fills the card form page with [fields] as its script and a person do, and presses its Save. */
fun CardFormFragment.submitForm(vararg fields: Pair<String, String>) =
    assertTrue(StartRunner.pressOnPage(requireView().findViewById(IdRes.webview), "Save", mapOf(*fields)))

/** Hands the URL the page goes to next to the web payment screen's own WebViewClient. */
fun WebView.finishAt(url: String) = StartRunner.finishAt(this, url)

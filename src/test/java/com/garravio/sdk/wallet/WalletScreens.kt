package com.garravio.sdk.wallet

import app.wallet.ui.IdRes
import host.StartRunner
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

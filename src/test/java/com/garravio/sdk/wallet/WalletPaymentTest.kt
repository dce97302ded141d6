package com.garravio.sdk.wallet

import app.wallet.ui.IdRes
import host.StartRunner
import host.StartRunner.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** W17, W18: the in-store pay code, and confirm to pay a pending payment, through the passcode's grant. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletPaymentTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun start(vararg args: Pair<String, String>) =
        StartRunner.launch("WalletActivity", mapOf(*args)).also { StartRunner.settle(2500) } as WalletActivity

    private fun WalletActivity.page() = supportFragmentManager.findFragmentById(IdRes.content_fragment)

    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    @Test
    fun pendingPaymentIsPaidWithTheDefaultCard() {
        val activity = start("walletMultiPass" to "mp-active-cards", "walletLanding" to "confirm-to-pay",
            "paymentUrl" to "https://shop.example/pay?code=PAY-DEMO-0001&device=App")
        assertTrue(activity.page() is ConfirmToPayFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,280"))
        StartRunner.screenshot(java.io.File("target/screens/confirm-to-pay.png"), activity)
        tap("Pay")
        assertTrue(activity.page() is PassCodeFragment)
        "135790".forEach { tap(it.toString()) }
        StartRunner.settle(2000)
        assertTrue(activity.isFinishing)
        assertEquals("PayResultSuccess", shadowOf(activity).resultIntent.getStringExtra("walletResultCode"))
    }

    @Test
    fun payCodeIsShownAndItsPaymentReported() {
        val activity = start("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline")
        "135790".forEach { tap(it.toString()) }
        StartRunner.settle(2500)
        val page = activity.page() as PayOfflineFragment
        val code = page.offlineViewModel.pageState.value!!.payCode.orEmpty()
        assertTrue(code, code.isNotEmpty())
        StartRunner.screenshot(java.io.File("target/screens/pay-code.png"), activity)
        StartRunner.walletServer.payWithCode(code, 250)
        StartRunner.settle(6000)
        assertTrue(shown().toString(), shown().any { it.contains("250") })
        StartRunner.screenshot(java.io.File("target/screens/pay-code-paid.png"), activity)
    }
}

package com.garravio.sdk.wallet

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

    @Test
    fun pendingPaymentIsPaidWithTheDefaultCard() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "confirm-to-pay",
            "paymentUrl" to "https://shop.example/pay?code=PAY-DEMO-0001&device=App", settleMs = 2500)
        assertTrue(activity.page() is ConfirmToPayFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,280"))
        activity.save("confirm-to-pay")
        tap("Pay")
        assertTrue(activity.page() is PassCodeFragment)
        keys("135790")
        StartRunner.settle(2000)
        assertTrue(activity.isFinishing)
        assertEquals("PayResultSuccess", shadowOf(activity).resultIntent.getStringExtra("walletResultCode"))
    }

    @Test
    fun payCodeIsShownAndItsPaymentReported() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline", settleMs = 2500)
        keys("135790")
        StartRunner.settle(2500)
        val page = activity.page() as PayOfflineFragment
        val code = page.offlineViewModel.pageState.value!!.payCode.orEmpty()
        assertTrue(code, code.isNotEmpty())
        activity.save("pay-code")
        StartRunner.walletServer.payWithCode(code, 250)
        StartRunner.settle(6000)
        assertTrue(shown().toString(), shown().any { it.contains("250") })
        activity.save("pay-code-paid")
    }
}

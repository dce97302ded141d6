package com.garravio.sdk.wallet

import android.webkit.WebView
import android.widget.TextView
import app.wallet.ui.IdRes
import host.StartRunner
import host.StartRunner.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** W17, W18, W19: the in-store pay code, and confirm to pay a pending payment, through the passcode's grant and the 3-D Secure page. */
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
        // Settling lets the grant's payment call complete and the activity finish before the
        // result intent is read.
        StartRunner.settle(2000)
        assertTrue(activity.isFinishing)
        assertEquals("PayResultSuccess", shadowOf(activity).resultIntent.getStringExtra("walletResultCode"))
    }

    /** The pay code page, after the passcode's grant. */
    private fun openPayCode() = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline", settleMs = 2500)
        .also { keys("135790"); StartRunner.settle(2500) }

    @Test
    fun payCodeIsShownAndItsPaymentReported() {
        val activity = openPayCode()
        val page = activity.page() as PayOfflineFragment
        val code = page.offlineViewModel.pageState.value!!.payCode.orEmpty()
        assertTrue(code, code.isNotEmpty())
        activity.save("pay-code")
        StartRunner.walletServer.payWithCode(code, 250)
        StartRunner.settle(6000)
        val dialog = activity.supportFragmentManager.findFragmentByTag("pay.offline.success") as PaySuccessDialogFragment
        assertEquals("NT$ 250", dialog.requireView().findViewById<TextView>(IdRes.pay_success_amount).text.toString())
        activity.save("pay-code-paid")
    }

    @Test
    fun payCodeStaysWhenItsPollingIsCancelledMidLookup() {
        val activity = openPayCode()
        val page = activity.page() as PayOfflineFragment
        // While the status lookup is stalled, cancelRefresh is called. Once the lock is released
        // and the stalled lookup returns, the page is expected to stay open with no error dialog.
        synchronized(StartRunner.walletServer) { // the stand-in answers nothing while this holds it
            StartRunner.settle(5500) // a status lookup of the polling goes out and waits
            page.offlineViewModel.cancelRefresh()
            StartRunner.settle(500)
        }
        StartRunner.settle(1000)
        assertFalse(activity.isFinishing)
        assertEquals(shown().toString(), 1, StartRunner.windows().size) // no error dialog
    }

    @Test
    fun threeDSecurePaymentFinishesThroughTheWebPaymentPage() {
        // Makes the Master card the only default credit card, so Pay for it goes on to the web
        // payment page instead of finishing as in the first test.
        @Suppress("UNCHECKED_CAST")
        (StartRunner.walletServer.user("mp-active-cards")["paymentMethods"] as List<MutableMap<String, Any?>>)
            .filter { it["payType"] == "CreditCard" }.forEach { it["isDefault"] = it["uuid"] == "pm-card-0002-master" }
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "confirm-to-pay",
            "paymentUrl" to "https://shop.example/pay?code=PAY-DEMO-0001&device=App", settleMs = 2500)
        tap("Pay")
        keys("135790")
        StartRunner.settle(2000)
        val web = activity.page() as WebPaymentFragment
        activity.save("web-payment")
        web.requireView().findViewById<WebView>(IdRes.webview).pressOnPage("Confirm")
        assertTrue(activity.isFinishing)
        assertEquals("PayResultSuccess", shadowOf(activity).resultIntent.getStringExtra("walletResultCode"))
        assertEquals("Success", StartRunner.walletServer.pendingPayments()["PAY-DEMO-0001"].let { (it as Map<*, *>)["status"] })
    }
}

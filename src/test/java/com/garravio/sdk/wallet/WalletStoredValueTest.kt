package com.garravio.sdk.wallet

import android.webkit.WebView
import android.widget.TextView
import app.wallet.ui.IdRes
import app.wallet.ui.StringResources
import host.StartRunner
import host.StartRunner.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** W20: the stored value's online top-up within storedValuesSetting's limits, paid on the web payment page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletStoredValueTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    /** The stored value page of the membership card's stored value, after the passcode's grant. */
    private fun openStoredValue() = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "stored-value",
        "storedValueId" to "MC8800123", "storedValueIdType" to "MembershipCard", settleMs = 2500)
        .also { keys("135790"); StartRunner.settle(2000) }

    @Test
    fun topUpWithinTheLimitsRaisesTheBalance() {
        val activity = openStoredValue()
        assertTrue(activity.page() is StoredValueFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,200"))
        val warning = activity.getString(StringResources.stored_value_online_warning)
        keys("50") // under the lower limit of 100
        assertTrue(shown().toString(), shown().contains(warning))
        activity.save("stored-value-under-limit")
        // Typing 0 after 50 makes 500, which is inside the limits, so the warning goes away.
        keys("0")
        assertFalse(shown().toString(), shown().contains(warning))
        tap(activity.getString(StringResources.stored_value_action))
        val web = activity.page() as WebPaymentFragment
        web.requireView().findViewById<WebView>(IdRes.webview).pressOnPage("Confirm")
        val dialog = activity.supportFragmentManager.findFragmentByTag("stored.value.success") as StoredValueSuccessDialogFragment
        assertEquals("NT$ 500", dialog.requireView().findViewById<TextView>(IdRes.stored_success_amount).text.toString())
        // The balance shown grows from 1,200 by the 500 paid, giving 1,700.
        assertEquals("NT$ 1,700", dialog.requireView().findViewById<TextView>(IdRes.stored_success_balance).text.toString())
        activity.save("stored-value-topped-up")
        tap(dialog.requireView().findViewById<TextView>(IdRes.dialog_positive_btn).text.toString())
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("stored.value.success"))
        assertTrue(shown().toString(), shown().contains("NT$ 1,700"))
    }

    @Test
    fun successDialogRecreatedByTheSystemCloses() {
        val activity = openStoredValue()
        keys("500")
        tap(activity.getString(StringResources.stored_value_action))
        (activity.page() as WebPaymentFragment).requireView().findViewById<WebView>(IdRes.webview).pressOnPage("Confirm")
        activity.recreate() // as the device turns: the dialog's texts and onDone are lost
        StartRunner.settle(1500)
        // After recreation only the activity's own window is left, because the restored dialog
        // closes itself.
        assertEquals(shown().toString(), 1, StartRunner.windows().size)
    }

    @Test
    fun unsettledTopUpOffersRestartOrReturn() {
        val activity = openStoredValue()
        keys("500")
        // The lambda starts a top-up and ends its page without paying. The first call reuses the
        // grant from openStoredValue, while later calls need the passcode again.
        val unsettled = { newGrant: Boolean ->
            tap(activity.getString(StringResources.stored_value_action))
            if (newGrant) keys("135790").also { StartRunner.settle(2000) } // each top-up uses up its grant
            val web = (activity.page() as WebPaymentFragment).requireView().findViewById<WebView>(IdRes.webview)
            web.finishAt("https://wallet-payment-finished/?redirectUrl=") // the page ends, the payment still pending
        }
        unsettled(false)
        activity.save("stored-value-error")
        // Restart closes the error dialog and returns to the stored value page.
        tap(activity.getString(StringResources.stored_value_restart))
        assertEquals(shown().toString(), 1, StartRunner.windows().size)
        assertTrue(activity.page() is StoredValueFragment)
        unsettled(true)
        // Return instead finishes the whole activity.
        tap(activity.getString(StringResources.dialog_return))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backToInStoreClearsTheOldPayCodeWhileTheNewOneLoads() {
        val activity = openStoredValue()
        val model = (activity.page() as StoredValueFragment).storedValueViewModel
        tap(activity.getString(StringResources.stored_value_instore))
        StartRunner.settle(2000)
        // The first visit to in-store loads a pay code into the view model's offline state.
        assertFalse(model.pageState.value!!.offlineState!!.payCode.isNullOrEmpty())
        tap(activity.getString(StringResources.stored_value_online))
        synchronized(StartRunner.walletServer) { // the stand-in answers nothing while this holds it
            tap(activity.getString(StringResources.stored_value_instore))
            // With the new code's request stalled, the old code has already been set to null.
            assertEquals(null, model.pageState.value!!.offlineState!!.payCode)
        }
    }
}

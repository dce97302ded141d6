package com.garravio.sdk.wallet

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.wallet.ui.IdRes
import app.wallet.ui.WalletSummaryViewModel
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** W1, W2, W11, W13: WalletActivity started as the host starts it, against the wallet stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletStartTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    @Test
    fun activeUserGetsTheOverviewWithTheirCardsAndStoredValue() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "manage")
        assertTrue(activity.page() is ManageFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,200"))
        // The card list is read from the view model scoped to the overview fragment, which is the
        // same instance the page observes because the owner is the same.
        val cards = ViewModelProvider(activity.page()!!)[WalletSummaryViewModel::class.java].items.value!!
        assertEquals(listOf("**** 1234", "**** 5678"), cards.map { it.cardNumber })
    }

    @Test
    fun restrictedUserGetsTheRestrictedPage() {
        val activity = startWallet("walletMultiPass" to "mp-restricted", "walletLanding" to "manage")
        assertTrue(activity.page() is RestrictedFragment)
        assertTrue(shown().toString(), shown().any { it.contains("5 times") })
    }

    @Test
    fun welcomeComesBeforeActivationWhenAsked() {
        val activity = startWallet("walletMultiPass" to "mp-new-user", "walletLanding" to "manage", "shouldWalletWelcome" to "true")
        assertTrue(activity.page() is WelcomeFragment)
        assertTrue(shown().contains("Demo Pay"))
    }

    @Test
    fun checkPageFinishesWithTheUserState() {
        val active = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "check", "locale" to "zh-TW")
        // The locale argument sets the activity's configuration, checked here before the result is
        // read.
        assertEquals("zh-TW", active.resources.configuration.locales[0].toLanguageTag())
        assertTrue(active.isFinishing)
        assertEquals("UserActive", shadowOf(active).resultIntent.getStringExtra("walletResultCode"))
        val inactive = startWallet("walletMultiPass" to "mp-activation", "walletLanding" to "check", "locale" to "en-US")
        assertEquals("UserNotActive", shadowOf(inactive).resultIntent.getStringExtra("walletResultCode"))
    }

    @Test
    fun unknownTokenShowsTheErrorThenFinishesWithIt() {
        val activity = startWallet("walletMultiPass" to "nobody", "walletLanding" to "manage")
        val dialog = activity.supportFragmentManager.findFragmentByTag("wallet.error") as DialogFragment
        dialog.requireView().findViewById<android.view.View>(IdRes.dialog_positive_btn).performClick()
        // The click posts its work to the main looper, and idling the looper runs the finish
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // Even the error finishes with RESULT_OK, and the outcome is carried in walletResultCode.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("TokenUnauthorized", shadowOf(activity).resultIntent.getStringExtra("walletResultCode"))
    }
}

/*
 * Runs the wallet's first-use flows in WalletActivity, started through startWallet with a
 * walletMultiPass user, a walletLanding page and optional flags. Taps and typing go through
 * StartRunner. After each step the test checks the current page and, through
 * StartRunner.walletServer, the user's stored status on the server. Each flow depends on its
 * user's state on that server, so the same landing leads to different first pages.
 */
package com.garravio.sdk.wallet

import host.StartRunner
import host.StartRunner.Companion.tap
import host.StartRunner.Companion.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** W2, W3, W4, W5, W12: the welcome page, activation by SMS code, the first passcode, the success page, a duplicate login. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletActivationTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    @Test
    fun welcomePageGoesOnToTheStepItStandsBefore() {
        // With shouldWalletWelcome set, the welcome page comes first even though the landing is
        // manage.
        val activity = startWallet("walletMultiPass" to "mp-new-user", "walletLanding" to "manage", "shouldWalletWelcome" to "true")
        assertTrue(activity.page() is WelcomeFragment)
        activity.save("welcome")
        tap("Next")
        // The second Next is on the SMS dialog, and only after it does the activation page show.
        tap("Next") // the SMS dialog sends the code
        assertTrue(activity.page() is ActivateWalletFragment)
        // A user already past activation goes from the same welcome page straight to setting a
        // passcode.
        val next = startWallet("walletMultiPass" to "mp-activation", "walletLanding" to "manage", "shouldWalletWelcome" to "true")
        assertTrue(next.page() is WelcomeFragment)
        tap("Next")
        assertTrue(next.page() is PasscodeSetupFragment)
    }

    @Test
    fun smsCodeActivatesTheWallet() {
        val activity = startWallet("walletMultiPass" to "mp-new-user", "walletLanding" to "manage")
        tap("Next")
        assertTrue(activity.page() is ActivateWalletFragment)
        // A wrong code keeps the page and shows the error. The right code is the one the server
        // issued for this user's phone number.
        type("000000")
        tap("Next")
        assertTrue(shown().toString(), shown().contains("The verification code is incorrect."))
        activity.save("activate-wrong-code")
        type(StartRunner.walletServer.smsCode("0933111222"))
        tap("Next")
        assertTrue(activity.page() is PasscodeSetupFragment)
        // The status stays ActivationRequired after the SMS step, because the user is only Active
        // once a passcode is confirmed below.
        assertEquals("ActivationRequired", StartRunner.walletServer.user("mp-new-user")["status"])
    }

    @Test
    fun firstPasscodeFollowsTheRulesThenIsConfirmed() {
        val activity = startWallet("walletMultiPass" to "mp-activation", "walletLanding" to "manage")
        assertTrue(activity.page() is PasscodeSetupFragment)
        // Digits in a running sequence break the passcode rule, and a dialog has to be confirmed
        // before retrying.
        keys("123456")
        assertTrue(shown().toString(), shown().any { it.contains("No consecutive digits") })
        activity.save("first-passcode-rule")
        tap(activity.getString(app.wallet.ui.StringResources.dialog_confirm))
        keys("258147")
        // The confirmation differs in its last digit, so setup stays on its page and reports the
        // mismatch.
        keys("258148")
        assertTrue(activity.page() is PasscodeSetupFragment)
        assertTrue(shown().toString(), shown().any { it.contains("do not match") })
        tap(activity.getString(app.wallet.ui.StringResources.dialog_confirm))
        keys("258147")
        // Entering the same six digits twice completes setup, and the success page follows.
        keys("258147")
        assertTrue(activity.page() is WalletFragment)
        activity.save("activation-success")
        assertEquals("Active", StartRunner.walletServer.user("mp-activation")["status"])
        // the success page goes on to the overview
        tap("Exit")
        assertTrue(activity.page() is ManageFragment)
    }

    @Test
    fun duplicateLoginIsVerifiedByItsCode() {
        // shouldWalletVerify with this user leads, after Next, to the duplicate-login check. Its
        // SMS code then leads to the overview.
        val activity = startWallet("walletMultiPass" to "mp-duplicate-login", "walletLanding" to "manage", "shouldWalletVerify" to "true")
        tap("Next")
        assertTrue(activity.page() is DuplicatedVerifyFragment)
        activity.save("duplicate-login")
        type(StartRunner.walletServer.smsCode("0966777888"))
        tap("Next")
        assertTrue(activity.page() is ManageFragment)
    }
}

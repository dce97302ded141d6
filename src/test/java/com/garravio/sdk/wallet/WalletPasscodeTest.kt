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

/** W6, W8, W9, W10: passcode entry for a scene, the settings page, changing and resetting the passcode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletPasscodeTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    @Test
    fun rightPasscodeGivesTheGrantWrongOnesCountUntilRestricted() {
        val activity = startWallet("walletMultiPass" to "mp-no-cards", "walletLanding" to "pay-offline")
        assertTrue(activity.page() is PassCodeFragment)
        keys("111111")
        assertTrue(shown().toString(), shown().contains("Incorrect passcode. Attempt 1 of 5."))
        // Saved while the attempt message is still on screen.
        activity.save("passcode-wrong")
        keys("975310")
        assertTrue(activity.page() is PayOfflineFragment)
        // Gives the pay-offline screen time to load before it is saved.
        StartRunner.settle(1500)
        activity.save("pay-offline")

        val other = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline")
        // Five wrong entries in a row use up all five attempts.
        repeat(5) { keys("000000") }
        assertTrue(other.page() is RestrictedFragment)
        assertEquals("Restricted", StartRunner.walletServer.user("mp-active-cards")["status"])
    }

    @Test
    fun settingsChangeThePasscode() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "settings")
        assertTrue(activity.page() is SettingsFragment)
        activity.save("settings")
        tap("Change passcode")
        // The settings accept this as the current passcode before the new one is asked for.
        keys("135790")
        assertTrue(activity.page() is ModifyPasscodeFragment)
        // The new passcode is entered twice, the second entry as confirmation.
        keys("246802")
        keys("246802")
        activity.save("passcode-changed")
        assertEquals("246802", StartRunner.walletServer.user("mp-active-cards")["passcode"])
    }

    @Test
    fun forgottenPasscodeIsResetThroughItsSmsCode() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline")
        tap("Forgot passcode?")
        // Two confirmation dialogs come up one after the other, and each must be accepted.
        tap(activity.getString(app.wallet.ui.StringResources.dialog_confirm))
        tap(activity.getString(app.wallet.ui.StringResources.dialog_confirm))
        assertTrue(activity.page() is ForgotPasscodeFragment)
        type(StartRunner.walletServer.smsCode("0912345678"))
        tap("Next")
        assertTrue(activity.page() is ResetPasscodeFragment)
        keys("246802")
        keys("246802")
        activity.save("passcode-reset")
        assertEquals("246802", StartRunner.walletServer.user("mp-active-cards")["passcode"])
    }
}

/*
 * Tests turning biometric unlock on in the wallet's settings, using it to unlock the offline
 * payment page, and turning it off. The device is set up first to report a strong biometric.
 * Robolectric's biometric prompt shadow then completes each prompt, and the CryptoBiometricPrompt
 * shadow is registered for this class. Whether biometrics are on is read from the switch and from
 * a per-user preference file named with the user's uuid from the wallet server. The three
 * startWallet calls share that stored state, so they must run in this order.
 */
package com.garravio.sdk.wallet

import android.hardware.biometrics.BiometricManager
import androidx.appcompat.widget.SwitchCompat
import app.wallet.ui.IdRes
import host.StartRunner
import host.StartRunner.Companion.tap
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import standin.biometric.CryptoBiometricPrompt

/** W7: biometric unlock, turned on in settings, used to unlock, turned off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [CryptoBiometricPrompt::class])
class WalletBiometricTest {

    @Before
    fun standIns() {
        // StartRunner's setup runs first, and the biometric manager shadow is configured after it.
        StartRunner.startStandIns()
        // the device has a strong biometric enrolled
        val context = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
    }

    /**
     * Finds the biometrics switch on whatever page the activity currently shows.
     */
    private fun WalletActivity.switch() = findViewById<SwitchCompat>(IdRes.biometrics_entry_switch)

    /**
     * Reads a key from the preference file named with this user's uuid, and gives null when the
     * key is absent.
     */
    private fun stored(key: String) = StartRunner.walletServer.user("mp-active-cards")["uuid"].let { uuid ->
        RuntimeEnvironment.getApplication().getSharedPreferences("payment.sdk.bios-$uuid", 0).getString(key, null)
    }

    @Test
    fun biometricsAreTurnedOnUnlockAndAreTurnedOff() {
        val settings = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "settings")
        assertFalse(settings.switch().isChecked)
        settings.switch().performClick() // the switch shows no text of its own
        StartRunner.settle(500)
        assertTrue(settings.page() is PassCodeFragment)
        settings.save("biometrics-passcode")
        // Turning biometrics on asks for the passcode first. The prompt then succeeds, and
        // settings return with the switch on and a key stored.
        keys("135790")
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        StartRunner.settle(500)
        assertTrue(settings.page() is SettingsFragment)
        assertTrue(settings.switch().isChecked)
        assertNotNull(stored("bio.k1"))
        settings.save("biometrics-on")

        val pay = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "pay-offline")
        assertTrue(pay.page() is PassCodeFragment)
        // Once biometrics are on, the passcode page offers them when it opens.
        assertTrue(StartRunner.texts(pay.window.decorView).contains("Use biometrics"))
        val states = mutableListOf<PasscodeEnterViewModel.PasscodeScreenState>()
        (pay.page() as PassCodeFragment).passCodeViewModel.screenState.observeForever { states += it }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        StartRunner.settle(1000)
        assertTrue(states.toString(), PasscodeEnterViewModel.PasscodeScreenState.Loading in states) // the grant's progress shows
        assertTrue(pay.page() is PayOfflineFragment) // unlocked by the prompt alone, no digits typed

        val off = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "settings")
        assertTrue(off.switch().isChecked)
        // Turning the switch off returns straight to unchecked, with no passcode asked, and
        // removes the stored key.
        off.switch().performClick()
        StartRunner.settle(500)
        assertFalse(off.switch().isChecked)
        assertNull(stored("bio.k1"))
    }
}

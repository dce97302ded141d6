/*
 * Action that starts biometric setup for a passcode chosen on the setup screen. It builds a
 * BiometricAuthenticator for the wallet user's uuid and asks its helper for availability. On
 * Success it authenticates with the passcode and hands the outcome to BiometricResultHandler. Any
 * other result shows an error dialog and records in the view model whether a password is already
 * stored. The extensions below only rename members of the view model and helpers used here.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.PasscodeSetupFragment

class PasscodeBiometricAction(private val fragment: PasscodeSetupFragment, private val passcode: String) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        val uuid = fragment.viewModel.selectedPaymentMethod.uuid
        val helper = BiometricAuthenticator(activity, uuid)
        // Every availability result other than Success takes the error path.
        when (helper.cipherHelper.checkSetup()) {
            BiometricSetupResult.Success -> helper.authenticate(fragment, passcode, BiometricResultHandler(fragment, helper))
            else -> {
                showErrorDialog(
                    fragment.requireActivity(),
                    message = fragment.getString(StringResources.biometrics_encrypt_fail),
                    callback = FragmentActivityCallback(fragment)
                )
                fragment.viewModel.setHasLockScreenPassword(helper.hasStoredPassword())
            }
        }
    }
}

internal val PasscodeSetupFragment.viewModel get() = cardViewModel

/**
 * The method whose biometric unlock is set: the wallet's user.
 */
internal val CreditCardViewModel.selectedPaymentMethod get() = getUser()

/**
 * Whether a passcode is kept for biometric unlock.
 */
private fun CreditCardViewModel.setHasLockScreenPassword(stored: Boolean) = setBusy(stored)

private val BiometricAuthenticator.cipherHelper get() = biometricHelper

/**
 * Whether the device can take biometric unlock now.
 */
private fun BiometricCipherHelper.checkSetup() = getAvailability()

private fun showErrorDialog(activity: FragmentActivity, message: String, callback: (FragmentActivity) -> Unit) =
    activity.showErrorDialog(description = message, onClick = callback)

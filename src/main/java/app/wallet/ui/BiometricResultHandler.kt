/*
 * Handles the outcome of a biometric prompt shown from a PasscodeSetupFragment. Success is passed
 * to the fragment. Any other result opens an error dialog whose action is a RetryOnActivityAction
 * for that fragment. In both cases the fragment's cardViewModel then gets setBusy with
 * pendingResult.hasStoredPassword().
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.PasscodeSetupFragment

internal class BiometricResultHandler(
    private val fragment: PasscodeSetupFragment,
    private val pendingResult: BiometricAuth,
) : (BiometricResult) -> Unit {

    override fun invoke(result: BiometricResult) {
        // Only the exact Success value counts, so every other BiometricResult takes the error
        // branch.
        if (result == BiometricResult.Success) {
            fragment.onBiometricSuccess()
        } else {
            fragment.requireActivity().showErrorDialog(
                body = fragment.getString(StringResources.biometrics_encrypt_fail),
                action = RetryOnActivityAction(fragment),
            )
        }
        // Runs after both success and failure.
        fragment.getViewModel().updateStoredPasswordState(pendingResult.hasStoredPassword())
    }
}

private fun PasscodeSetupFragment.getViewModel() = cardViewModel

/**
 * Whether a passcode is kept for biometric unlock.
 */
private fun CreditCardViewModel.updateStoredPasswordState(stored: Boolean) = setBusy(stored)

private fun FragmentActivity.showErrorDialog(body: String, action: (FragmentActivity) -> Unit) =
    showErrorDialog(description = body, onClick = action)

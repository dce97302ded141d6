package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.PassCodeFragment4

internal class BiometricResultHandler(
    private val fragment: PassCodeFragment4,
    private val pendingResult: BiometricHelper,
) : (BiometricResult) -> Unit {

    override fun invoke(result: BiometricResult) {
        if (result == BiometricResult.Success) {
            fragment.onBiometricSuccess()
        } else {
            fragment.requireActivity().showErrorDialog(
                body = fragment.getString(StringResources.biometrics_encrypt_fail),
                action = RetryOnActivityAction(fragment),
            )
        }
        // Runs after both success and failure. The cast throws if pendingResult is not a
        // BiometricAuthenticator.
        fragment.getViewModel().updateStoredPasswordState((pendingResult as BiometricAuthenticator).hasStoredPassword())
    }
}

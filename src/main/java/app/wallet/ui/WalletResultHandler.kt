/*
 * Turns a biometric result into a success flag for onResult, then updates the fragment's view
 * model busy state from the stored-password check.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.ResetPasscodeFragment

internal class WalletResultHandler(
    private val onResult: (Boolean) -> Unit,
    private val walletFragment: ResetPasscodeFragment,
    private val state: BiometricAuthenticator,
) : (BiometricResult) -> Unit {

    override fun invoke(biometricResult: BiometricResult) {
        val success = biometricResult == BiometricResult.Success

        // Any result other than Success reports false.
        onResult(success)
        // The stored-password flag is refreshed after every result.
        walletFragment.walletViewModel.setBusy(state.hasStoredPassword())
    }
}

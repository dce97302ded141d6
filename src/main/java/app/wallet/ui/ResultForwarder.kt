/*
 * Converts a biometric result to a boolean for the callback, true only for
 * BiometricResult.Success. It then sets the owner view model's busy flag from whether the
 * authenticator holds a stored password.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.ModifyPasscodeFragment

internal class ResultForwarder(
    private val callback: (Boolean) -> Unit,
    private val owner: ModifyPasscodeFragment,
    private val resultSource: BiometricAuthenticator,
) : (BiometricResult) -> Unit {
    override fun invoke(result: BiometricResult) {
        callback(result == BiometricResult.Success)
        owner.viewModel.setBusy(resultSource.hasStoredPassword())
    }
}

/*
 * Turns a biometric check result from the pass-code screen into navigation. Success opens
 * SettingsFragment in PopStackAndAdd mode, tagged by its class name. Any other result shows an
 * error dialog with the biometrics_encrypt_fail text.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.SettingsFragment

internal class HandleBiometricResultLambda(
    private val action: PassCodeFragment,
) : (BiometricResult) -> Unit {
    override fun invoke(result: BiometricResult) {
        when (result) {
            BiometricResult.Success -> {
                action.requireActivity().navigateWithStrategy(
                    fragment = SettingsFragment(),
                    strategyTag = NavigationMode.PopStackAndAdd,
                    tag = SettingsFragment::class.java.name
                )
            }

            else -> {
                // Every result other than Success reaches this branch, and the dialog is shown
                // with no title.
                action.requireActivity().showErrorDialog(
                    title = null,
                    description = action.getString(R.string.biometrics_encrypt_fail),
                    onClick = PopStackAndAddAction
                )
            }
        }
    }
}

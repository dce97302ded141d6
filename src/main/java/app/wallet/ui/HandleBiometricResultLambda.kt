package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.SettingsFragment

class HandleBiometricResultLambda(
    private val action: PassCodeFragment,
) : (BiometricResult) -> Unit {
    override fun invoke(result: BiometricResult) {
        when (result) {
            BiometricResult.Success -> {
                // On success, SettingsFragment opens with PopStackAndAdd, using its class name as
                // id.
                action.requireActivity().navigateWithStrategyDefaults(
                    fragment = SettingsFragment(),
                    mode = NavigationMode.PopStackAndAdd,
                    id = SettingsFragment::class.java.name
                )
            }

            else -> {
                action.requireActivity().showErrorDialog(
                    title = null,
                    message = action.getString(R.string.biometrics_encrypt_fail),
                    positiveAction = PopStackAndAddAction.instance
                )
            }
        }
    }
}

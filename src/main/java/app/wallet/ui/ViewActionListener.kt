/*
 * Handles a click according to a kind code. In kind 0, a stored password resets the biometrics
 * manager. Otherwise the device's biometric availability picks the outcome: success opens the
 * passcode screen, temporary errors or missing user setup show a dialog, and an unsupported device
 * hides the passed view. Every kind 0 click ends by setting the settings view model's busy flag
 * from whether a password is stored.
 */
package app.wallet.ui

import android.os.Bundle
import android.view.View
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.SettingsFragment

// kind 0: biometrics toggle in the settings screen.
class ViewActionListener private constructor(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    /**
     * This is the only public constructor, and it fixes kind to 0, so the casts below always find
     * a SettingsFragment and a View.
     */
    constructor(target: SettingsFragment, payload: View) : this(0, target, payload)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val f = target as SettingsFragment
                val view = payload as View
                val biometricsManager = f.createBiometricsManager()
                if (biometricsManager.hasStoredPassword()) {
                    biometricsManager.reset()
                } else {
                    val biometricSetupResult = biometricsManager.biometricHelper.getAvailability()
                    val hideView = HideViewAction(view)
                    when (biometricSetupResult) {
                        BiometricSetupResult.Success -> {
                            val bundle = Bundle().apply {
                                putString(
                                    "passcode.destination",
                                    AuthorizationScene.BioMetrics.name
                                )
                            }
                            // The bundle tells the passcode screen that biometrics is the
                            // destination.
                            f.requireActivity().navigateWithStrategy(PassCodeFragment(), bundle, NavigationMode.AddStack)
                        }

                        BiometricSetupResult.TemporaryError -> f.requireActivity().showErrorDialog(
                            description = f.getString(StringResources.biometrics_encrypt_fail)
                        )

                        BiometricSetupResult.NeedUserSetting -> f.requireActivity().showErrorDialog(
                            title = f.getString(StringResources.biometrics_user_setting_dialog_title),
                            description = f.getString(StringResources.biometrics_user_setting_dialog_desc),
                            onClick = BiometricSettingsLauncher(f)
                        )

                        BiometricSetupResult.DeviceNotSupported -> hideView.invoke()

                        else -> Unit
                    }
                }
                // Queried again after the branch rather than reusing the first check, so any
                // change made above is reflected.
                f.settingsViewModel.setBusy(biometricsManager.hasStoredPassword())
            }

        }
    }
}

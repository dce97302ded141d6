/*
 * Reacts to observed values according to the mode set at construction, and ignores null in every
 * mode. Mode 0 passes a String to the view model's onInput, and mode 1 shows a WalletError using
 * the settings' passcode rules. Any other mode checks strong-biometric support. On success it asks
 * in a dialog whether to activate biometrics; otherwise it calls onBiometricsUnavailable.
 */
package app.wallet.ui

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.BiometricSetupResult.DeviceNotSupported
import com.garravio.sdk.wallet.BiometricSetupResult.NeedUserSetting
import com.garravio.sdk.wallet.BiometricSetupResult.Success
import com.garravio.sdk.wallet.BiometricSetupResult.TemporaryError
import com.garravio.sdk.wallet.PasscodeSetupFragment
import com.garravio.sdk.wallet.WalletBackDialog
import com.garravio.sdk.wallet.WalletError

class StateObserver(private val walletFragment: PasscodeSetupFragment, private val mode: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (mode) {
            // Mode 0 casts to String, so any other non-null type throws ClassCastException.
            0 -> value?.let {
                walletFragment.viewModel.onInput(it as String)
            }

            // Mode 1 expects a WalletError; passcodeValidate is null while settings hold no value.
            1 -> value?.let {
                walletFragment.requireActivity().
                showPasscodeError(
                    it as WalletError,
                    walletFragment.viewModel.settings.value?.passcodeValidate
                )
            }

            else -> {

                (value as String?)?.let {
                val activity = walletFragment.requireActivity()
                val uuid = walletFragment.viewModel.selectedMethod().uuid
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(activity.getString(R.string.biometrics_prompt_title))
                    .setNegativeButtonText(activity.getString(R.string.cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build()

                val biometricManager = BiometricManager.from(activity.applicationContext)
                val executor = ContextCompat.getMainExecutor(activity)
                val prefs = activity.applicationContext
                    .getSharedPreferences("payment.sdk.bios-$uuid", Context.MODE_PRIVATE)
                // Maps the BIOMETRIC_STRONG status to a setup result; a status not listed gives
                // null, and requireNotNull then throws IllegalArgumentException with this message.
                val savedBiometric = requireNotNull(
                    when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
                        // An unknown status, no enrolled biometrics or a required security update
                        // all mean the user has to act in settings.
                        BiometricManager.BIOMETRIC_STATUS_UNKNOWN,
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
                        BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> NeedUserSetting
                        // Hardware that is only currently unavailable is treated as temporary.
                        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> TemporaryError
                        BiometricManager.BIOMETRIC_SUCCESS -> Success
                        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
                        BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> DeviceNotSupported
                        else -> null
                    }
                ) { "biometrics should be init first!" }
                 // Only Success offers activation; NeedUserSetting, TemporaryError and
                 // DeviceNotSupported all go to onBiometricsUnavailable.
                 when (savedBiometric) {
                    Success -> {
                        // Yes runs PasscodeBiometricAction with the observed string, and no runs
                        // ReloadAction; the dialog is shown on the fragment's activity.
                        WalletBackDialog().apply {
                            setDescription(this@StateObserver.walletFragment.getString(R.string.dialog_activate_biometrics_title))
                            setPositiveButton(
                                this@StateObserver.walletFragment.getString(R.string.dialog_yes),
                                PasscodeBiometricAction(this@StateObserver.walletFragment, it)
                            )
                            setNegativeButton(
                                this@StateObserver.walletFragment.getString(R.string.dialog_no),
                                ReloadAction(this@StateObserver.walletFragment)
                            )
                        }.show(this@StateObserver.walletFragment.requireActivity())
                    }

                    else -> this@StateObserver.walletFragment.onBiometricsUnavailable()
                }
            }
        }
        }
    }
}

/**
 * The token that the set passcode call hands back, taken on as TokenUpdater does.
 */
private fun CreditCardViewModel.onInput(token: String) = TokenUpdater(this)(token)

/**
 * The wallet's settings, whose passcodeValidate lists the passcode rules.
 */
private val CreditCardViewModel.settings get() = payState

/**
 * Shorthand for the view model's selected payment method, read above for its uuid.
 */
private fun CreditCardViewModel.selectedMethod() = selectedPaymentMethod

/*
 * Routes the passcode screen's live data by type. Tokens go to the view model, failures become an
 * error dialog whose wording depends on the failure, and a new passcode starts the biometric reset
 * or re-authentication. Every branch ignores null values because each cast is followed by a safe
 * let.
 */
package app.wallet.ui

import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ModifyPasscodeFragment
import com.garravio.sdk.wallet.WalletFailure

/**
 * One observer class serves three sources, chosen by type: 0 is a refreshed token, 1 is a failure,
 * and any other value is a passcode that starts the biometric reset.
 */
internal class ModifyPasscodeObserver(
    private val owner: ModifyPasscodeFragment,
    private val type: Int
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        with(ModifyPasscodeFragment) {
            when (type) {
                // The value must be a String or null, since any other type throws
                // ClassCastException at the cast.
                0 -> (it as String?)?.let(owner.viewModel::setToken)
                1 -> (it as WalletFailure?)?.let { error ->
                    val (title, description) = when (error) {
                        // The message is built from the pay state's passcode validation, which is
                        // passed as null when payState holds no value.
                        WalletFailure.PasscodeInvalid -> {
                            owner.getString(DR.error_dialog_passcode_invalid_title) to owner.requireActivity()
                                .buildErrorMessage(owner.viewModel.payState.value?.passcodeValidate)
                        }
                        WalletFailure.PasscodeIncorrect -> {
                            owner.getString(DR.error_dialog_passcode_incorrect) to owner.getString(DR.error_dialog_passcode_incorrect_desc)
                        }
                        // The remaining three failures show a description only, with a null title.
                        WalletFailure.PasscodeConfirmedIncorrect -> {
                            null to owner.getString(DR.error_dialog_passcode_incorrect_description)
                        }
                        WalletFailure.UncaughtError -> {
                            null to owner.getString(DR.error_dialog_system_description)
                        }
                        WalletFailure.UserStatusIncorrect -> {
                            null to owner.getString(DR.user_status_incorrect_desc)
                        }
                    }
                    // The click handler is built from the failure itself, so the action after
                    // dismissal can depend on which failure was shown.
                    owner.requireActivity().showErrorDialog(
                        title,
                        description,
                        onClick = ActivityCallbackInvoker(error)
                    )
                }
                else -> (it as String?)?.let {
                    // The reset callback takes a Boolean: true when no biometric passcode is
                    // stored, false when the authenticator is not ready.
                    val reset = ResetSuccessLambda(owner)
                    val auth = BiometricAuthenticator(
                        owner.requireActivity(),
                        owner.viewModel.getUser().uuid
                    )
                    // Only re-authenticate when a biometric passcode is already stored
                    if (auth.hasStoredPassword()) {
                        auth.reset()
                        // Authentication runs only if the authenticator reports ready after
                        // reset(), and its result is forwarded along with the reset callback.
                        if (auth.isReady()) {
                            auth.authenticate(
                                owner,
                                it,
                                ResultForwarder(reset, owner, auth)
                            )
                        } else {
                            reset(false)
                            // The busy flag follows whether a stored password is still reported
                            // after reset().
                            owner.viewModel.setBusy(auth.hasStoredPassword())
                        }
                    } else {
                        reset(true)
                    }
                }
            }
        }
    }
}

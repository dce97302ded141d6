/*
 * LiveData observer for the passcode fragment, where the type given at construction decides how
 * each value is read and handled. Type 0 sets a token, 1 reacts to an error code and 2 stores and
 * checks a user. Any other type takes the value as passcode entry success data and routes the
 * grant by the fragment's destination. Null values are ignored in every branch.
 */
package app.wallet.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.ModifyPasscodeFragment
import com.garravio.sdk.wallet.PasscodeErrorCode
import com.garravio.sdk.wallet.PayOfflineFragment
import com.garravio.sdk.wallet.RestrictedFragment
import com.garravio.sdk.wallet.StoredValueFragment
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.WalletStatus

internal class PasscodeEntryObserver(private val fragment: PassCodeFragment, private val type: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The cast in each branch must match what the observed source emits for that type, since a
        // value of another class throws at the cast.
        when (type) {
            0 -> {
                val token: String? = value as String?
                if (token != null) {
                    fragment.activityViewModel.setToken(token)
                }
            }
            1 -> {
                val errorCode: PasscodeErrorCode? = value as PasscodeErrorCode?
                if (errorCode != null) {
                    // Error codes other than the three handled below are ignored.
                    when (errorCode) {
                        // The message keeps its default, so only the back-press handler is
                        // supplied.
                        PasscodeErrorCode.SystemError ->
                            fragment.showErrorDialogWithDefaults(dismiss = ErrorDialogBackAction)
                        // A restricted passcode replaces the stack with RestrictedFragment instead
                        // of showing a dialog.
                        PasscodeErrorCode.PasscodeRestricted ->
                            fragment.requireActivity().navigateWithStrategy(
                                RestrictedFragment(),
                                strategyTag = NavigationMode.PopStackAndAdd
                            )
                        // Unlike SystemError, this case passes a specific message and a different
                        // back action.
                        PasscodeErrorCode.UserStatusIncorrect ->
                            fragment.showErrorDialogWithDefaults(
                                fragment.getString(StringResources.user_status_incorrect_desc),
                                UserStatusDialogBackAction
                            )
                        else -> Unit
                    }
                }
            }
            2 -> {
                val user: User? = value as User?
                if (user != null) {
                    // The user becomes current before its status is checked, so a restricted or
                    // non-active user is stored as well.
                    fragment.activityViewModel.currentUser = user
                    // Active needs no action; any status other than Active or Restricted shows an
                    // error dialog that uses IllegalUserDialogLambda on dismiss.
                    when (WalletStatus.fromValue(user.status)) {
                        WalletStatus.Restricted ->
                            fragment.requireActivity().navigateWithStrategy(
                                RestrictedFragment(),
                                strategyTag = NavigationMode.PopStackAndAdd
                            )
                        WalletStatus.Active -> Unit
                        else ->
                            fragment.showErrorDialogWithDefaults(dismiss = IllegalUserDialogLambda)
                    }
                }
            }
            else -> {
                // Every type other than 0, 1 or 2 lands here.
                val data: EnterSuccessData? = value as EnterSuccessData?
                if (data != null) {
                    // The navigating cases fall through to resetState at the end, while the cases
                    // that return skip it.
                    when (fragment.destination) {
                        AuthorizationScene.StoredValue -> {
                            // The bundle passed to this fragment under passcode.destination.bundle
                            // is reused, so its extras reach StoredValueFragment along with the
                            // grant code, which is stored as null when there is no grant.
                            val b = fragment.arguments?.getBundle("passcode.destination.bundle") ?: Bundle()
                            b.putString("stored.value.grant", data.grant?.code)
                            fragment.requireActivity().navigateWithStrategy(
                                StoredValueFragment(),
                                b,
                                NavigationMode.PopStackAndAdd,
                                PassCodeFragment::class.java.name
                            )
                        }
                        // These scenes send the grant code back as a fragment result under
                        // "get.grant.request" and then go back, so the screen that asked for the
                        // passcode continues with the grant.
                        AuthorizationScene.StoredValueRefresh,
                        AuthorizationScene.PayOfflineRefresh,
                        AuthorizationScene.ConfirmToPay,
                        AuthorizationScene.DeleteCreditCard -> {
                            val resultBundle = Bundle()
                            resultBundle.putString("get.grant.result", data.grant?.code)
                            fragment.requireActivity().supportFragmentManager.setFragmentResult(
                                "get.grant.request",
                                resultBundle
                            )
                            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                            return
                        }
                        AuthorizationScene.BioMetrics -> {
                            // The entered passcode goes to a BiometricAuthenticator built for the
                            // current user's uuid, and HandleBiometricResultLambda handles the
                            // outcome.
                            BiometricAuthenticator(fragment.requireActivity(),fragment.activityViewModel.getUser().uuid ).authenticate(
                                fragment,
                                data.passcode,
                                HandleBiometricResultLambda(fragment)
                            )
                            return
                        }
                        AuthorizationScene.ModifyPasscode -> {
                            val b = Bundle()
                            b.putString("grantCode", data.grant?.code)
                            fragment.requireActivity().navigateWithStrategy(
                                ModifyPasscodeFragment(),
                                b,
                                NavigationMode.PopStackAndAdd,
                                PassCodeFragment::class.java.name
                            )
                        }
                        AuthorizationScene.PayOffline -> {
                            val b = Bundle()
                            b.putString("pay.offline.grant", data.grant?.code)
                            fragment.requireActivity().navigateWithStrategy(
                                PayOfflineFragment(),
                                b,
                                NavigationMode.PopStackAndAdd,
                                PassCodeFragment::class.java.name
                            )
                        }
                        // When no destination is set, the error dialog is shown with its default
                        // message and dismiss action.
                        null -> {
                            // Both arguments keep their defaults.
                            fragment.showErrorDialogWithDefaults()
                            return
                        }
                        else -> return
                    }
                    // This runs only after the StoredValue, ModifyPasscode and PayOffline
                    // navigations.
                    fragment.passCodeViewModel.resetState()
                }
            }
        }
    }
}

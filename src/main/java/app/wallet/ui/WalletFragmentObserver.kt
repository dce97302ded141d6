/*
 * Turns pay-offline screen updates into UI actions, one observed stream per instance. A QR string
 * is rendered as a barcode in a view model coroutine. Flags and ids open the passcode, card form,
 * instalment or stored value screens, error states and redirect results open dialogs, and a theme
 * becomes WalletThemeColor. Branches that open a screen or sheet afterwards reset view model
 * state, through clearState or, for kind 1, mutableShowError. Each branch first ignores null, or
 * anything but true for the boolean flags.
 */
package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.AddCreditCardBottomSheet
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.CardFormFragment
import com.garravio.sdk.wallet.PayFailDialogFragment
import com.garravio.sdk.wallet.ErrorState
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.OpenInstalmentFragment
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.PayOfflineFragment
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.PaySuccessDialogFragment
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.UpDownDialogFragment
import com.garravio.sdk.wallet.WalletResultCode
import kotlinx.coroutines.launch

// Handles the value of one observed LiveData of the pay offline fragment, selected by [kind].
internal class WalletFragmentObserver(
    private val fragment: PayOfflineFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Each branch casts the value to the type its stream carries; pairing a kind with the
        // wrong LiveData throws ClassCastException here.
        when (kind) {
            0 -> {
                val qrText = it as String?

                if (qrText == null) return

                val viewModel = fragment.offlineViewModel
                // Barcode loading suspends, so it runs on viewModelScope, which is cancelled when
                // the view model is cleared rather than with this observer.
                viewModel.viewModelScope.launch {
                    loadBarcodeBitmap(viewModel, qrText)
                }
            }
            1 -> {
                val ok = it as Boolean?

                if (ok != true) return

                fragment.requireActivity().navigateWithStrategy(
                    PassCodeFragment(),
                    Bundle().apply {
                        // The return scene travels as its enum name string.
                        putString("passcode.destination", AuthorizationScene.PayOfflineRefresh.name)
                    },
                    NavigationMode.AddStack
                )

                // Resetting the flag afterwards means a fresh true is needed to navigate again.
                fragment.offlineViewModel.mutableShowError.value = false
            }
            2 -> {
                val show = it as Boolean?

                if (show != true) return

                // Safe calls turn a missing pay state or payment method setting into null, which
                // is treated like an empty provider list.
                val providers =
                    fragment.sharedViewModel.payState.value?.paymentMethodSetting?.extraCardBindProviders

                // With no extra providers the card form opens with the credit card URL; with any,
                // the add card bottom sheet is shown instead.
                if (providers.isNullOrEmpty()) {
                    fragment.requireActivity().navigateWithStrategy(
                        CardFormFragment(),
                        Bundle().apply {
                            putString("param3", fragment.sharedViewModel.getCreditCardUrl())
                        },
                        NavigationMode.AddStack
                    )
                } else {
                    AddCreditCardBottomSheet().show(
                        fragment.requireActivity().supportFragmentManager,
                        "add.credit.card"
                    )
                }

                // Cleared in both cases, after the form or sheet is requested.
                fragment.offlineViewModel.clearState()
            }
            3 -> {
                val errorState = it as ErrorState?

                if (errorState == null) return

                // Error states without a case here reach else and show nothing.
                when (errorState) {
                    ErrorState.SystemTempError ->
                        fragment.requireActivity().showErrorDialog(
                            description = fragment.getString(StringResources.error_dialog_system_description)
                        )
                    // Only this variant finishes the activity, passing SystemError as the result,
                    // from its dialog click handler.
                    ErrorState.SystemFatalError ->
                        fragment.requireActivity().showErrorDialog(
                            description = fragment.getString(StringResources.error_dialog_system_description),
                            onClick = { activity ->
                                activity.setResultAndFinish(
                                    WalletResultCode.SystemError
                                )
                            }
                        )
                    // The positive button opens adding a credit card. The negative button switches
                    // to the stored value tab instead.
                    ErrorState.EmptyCreditCard -> {
                        UpDownDialogFragment().apply {
                            this.titleText = fragment.getString(StringResources.dialog_no_credit_card_title)
                            this.descriptionText = fragment.getString(StringResources.dialog_no_credit_card_desc)
                            this.positiveText = fragment.getString(StringResources.pay_offline_add_credit_card)
                            // The positive action only sets a flag; opening the add card flow is
                            // left to whatever observes mutableAddCreditCard.
                            this.positiveAction = { fragment.offlineViewModel.mutableAddCreditCard.value = true }
                            this.negativeText = fragment.getString(StringResources.dialog_return)
                            this.negativeAction = SelectStoredValueAction(fragment)
                        }.show(
                            fragment.requireActivity().supportFragmentManager,
                            "empty.credit.card"
                        )
                    }
                    ErrorState.QRCodeError ->
                        fragment.requireActivity().showErrorDialog(
                            title = fragment.getString(StringResources.dialog_qr_code_error_title),
                            description = fragment.getString(StringResources.dialog_qr_code_error_desc)
                        )
                    // Like the fatal case, this dialog has a click action, here OpenPasscodeAction
                    // bound to this fragment.
                    ErrorState.CodeExpired ->
                        fragment.requireActivity().showErrorDialog(
                            title = fragment.getString(StringResources.pay_offline_code_expired_title),
                            description = fragment.getString(StringResources.pay_offline_code_expired_desc),
                            onClick = OpenPasscodeAction(fragment)
                        )
                    ErrorState.MethodError ->
                        fragment.requireActivity().showErrorDialog(
                            description = fragment.getString(StringResources.dialog_desc_method_error)
                        )
                    else -> return
                }
            }
            4 -> {
                // A null result is skipped; any non-null result that is not Success counts as a
                // failure.
                val info = it as RedirectResult?

                if (info == null) return

                // On success, the payment info is shown; any other result shows the failure dialog.
                // Closing either one reloads the selection for a new pay code.
                when (info) {
                    is RedirectResult.Success ->
                        PaySuccessDialogFragment().apply {
                            setPaymentInfo(info)
                            setDismissListener { fragment.offlineViewModel.reloadSelection() }
                        }.show(
                            fragment.requireActivity().supportFragmentManager,
                            "pay.offline.success"
                        )
                    else ->
                        PayFailDialogFragment().apply {
                            setOnConfirmListener { fragment.offlineViewModel.reloadSelection() }
                        }.show(
                            fragment.requireActivity().supportFragmentManager,
                            "pay.offline.fail"
                        )
                }
            }
            5 -> {
                val cardUuid = it as String?

                if (cardUuid == null) return

                // The card uuid is the instalment screen's only argument, under param1.
                fragment.requireActivity().navigateWithStrategy(
                    OpenInstalmentFragment(),
                    Bundle().apply {
                        putString("param1", cardUuid)
                    },
                    NavigationMode.AddStack
                )

                // State is cleared after navigating, as in the card and stored value branches.
                fragment.offlineViewModel.clearState()
            }
            // There is no case for kind 6, so the cases skip from 5 to 7.
            7 -> {
                // The elvis return skips a null theme; parseColor then throws
                // IllegalArgumentException on any malformed color before navigation is set.
                val theme = it as ThemeData? ?: return
                // The theme colours of the pay page's composables.
                fragment.offlineViewModel.navigation.value = WalletThemeColor(
                    Color.parseColor(theme.color.primaryColor),
                    Color.parseColor(theme.color.minorColor),
                    Color.parseColor(theme.color.highlightColor)
                )
            }
            else -> {
                // Kind 6 and every kind not matched above end here, reading the value as a stored
                // value method uuid.
                val uuid = it as String?

                if (uuid == null) return

                // The uuid is nested in its own bundle under passcode.destination.bundle, next to
                // the StoredValue scene name, instead of being passed as a top-level argument.
                val destinationBundle = Bundle().apply {
                    putString("stored.value.stored.value.method.uuid", uuid)
                }
                fragment.requireActivity().navigateWithStrategy(
                    PassCodeFragment(),
                    Bundle().apply {
                        putString("passcode.destination", AuthorizationScene.StoredValue.name)
                        putBundle("passcode.destination.bundle", destinationBundle)
                    },
                    NavigationMode.AddStack
                )

                // Reset only after the passcode navigation has been requested.
                fragment.offlineViewModel.clearState()
            }
        }
    }
}

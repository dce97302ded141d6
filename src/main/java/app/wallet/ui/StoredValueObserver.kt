/*
 * Turns each observed value of the stored-value screen into UI work: writing the view model's page
 * state, showing dialogs and bottom sheets, navigating, or showing a toast. Each branch casts the
 * value to the type its kind expects. Branches 2, 3, 5 and 6 set a view model field back to null
 * after acting, and any null value returns at once.
 */
package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.CardSwitchBottomSheet
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.ErrorCode
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValueFragment
import com.garravio.sdk.wallet.StoredValueSuccessDialogFragment
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletSettings
import com.garravio.sdk.wallet.WebPaymentFragment

/**
 * Handles one observed value of the stored value screen, chosen by kind: 0 whether the in-store
 * pay code shows, 1 the wallet settings (deposit limits), 2 a top-up result, 3 an error, 4 a grant
 * request, 5 a payment URL, 6 a card switch list, 7 a server message, 8 an add-card request and 9
 * the theme. A null value does nothing.
 */
internal class StoredValueObserver(
    private val fragment: StoredValueFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Because of this return, no cast below sees null. A payload of a type other than the one
        // its kind expects throws ClassCastException.
        if (value == null) return
        val viewModel = fragment.storedValueViewModel
        val activity = fragment.requireActivity()
        when (kind) {
            // Only Boolean true zooms in. false, or any other non-null value, zooms out.
            0 -> if (value == true) fragment.sharedViewModel.zoomIn() else fragment.sharedViewModel.zoomOut()

            1 -> {
                val settings = (value as WalletSettings).storedValuesSetting
                // The same currency is used for every amount state built below.
                val currency = CurrencyUnit.fromCode(settings.currency)
                val state = viewModel.pageState.value ?: viewModel.defaultState
                // When onlineState is null, the copy leaves it null and the new limits are not
                // stored. A null depositOptions list becomes an empty options list.
                viewModel.pageState.value = state.copy(
                    onlineState = state.onlineState?.copy(
                        currency = currency,
                        upperLimit = viewModel.buildAmountState(settings.depositUpperLimit, currency),
                        lowerLimit = viewModel.buildAmountState(settings.depositLowerLimit, currency),
                        totalLimit = viewModel.buildAmountState(settings.depositTotalLimit, currency),
                        options = settings.depositOptions.orEmpty().map { viewModel.buildAmountState(it, currency) }
                    )
                )
                // Runs after the state write, so pageState already holds the new limits when it is
                // called.
                viewModel.updateLimitFlag()
            }

            2 -> {
                // Idle carries nothing to show; a success opens the success dialog, whose button
                // reloads the cards so the new balance shows.
                val result = value as WalletResult
                if (result is WalletResult.Success) {
                    // The result's fields are copied onto the dialog before show is called.
                    StoredValueSuccessDialogFragment().apply {
                        mode = result.channel
                        paymentInfo = result.typeData
                        balance = result.balance
                        amount = result.amount
                        timeLabel = result.finishTime
                        onDone = {
                            dismiss()
                            viewModel.getPaymentMethods(PaymentMethodType.StoredValue)
                        }
                    }.show(activity.supportFragmentManager, "stored.value.success")
                }
                // Cleared for every result, whether or not a dialog was shown.
                viewModel.transactionResult.value = null
            }

            3 -> {
                when (value as ErrorCode) {
                    // A fatal error offers Restart or Return.
                    ErrorCode.SystemFatalError ->
                        fragment.showErrorDialog(fragment.getString(StringResources.error_dialog_system_description))
                    // Confirming an expired code dialog asks for the passcode again.
                    ErrorCode.CodeExpired -> activity.showErrorDialog(
                        fragment.getString(StringResources.pay_offline_code_expired_title),
                        fragment.getString(StringResources.pay_offline_code_expired_desc),
                        onClick = AddStackAction(fragment)
                    )
                    ErrorCode.QRCodeError -> activity.showErrorDialog(
                        fragment.getString(StringResources.dialog_qr_code_error_title),
                        fragment.getString(StringResources.dialog_qr_code_error_desc)
                    )
                    // These four dialogs pass only a description, so the title keeps its default.
                    ErrorCode.TransactionVerifyError ->
                        activity.showErrorDialog(description = fragment.getString(StringResources.dialog_transaction_verfiy_error_desc))
                    ErrorCode.FeatureError ->
                        activity.showErrorDialog(description = fragment.getString(StringResources.dialog_desc_feature_error))
                    ErrorCode.MethodError ->
                        activity.showErrorDialog(description = fragment.getString(StringResources.dialog_desc_method_error))
                    ErrorCode.SystemTempError ->
                        activity.showErrorDialog(description = fragment.getString(StringResources.error_dialog_system_description))
                }
                // Cleared after the dialog for the code has been opened.
                viewModel.errorEvent.value = null
            }

            // The passcode screen opens for a new grant (scene StoredValueRefresh).
            4 -> if (value == true) AddStackAction(fragment)(activity)

            5 -> {
                // The web payment screen reads the URL from "param3" and its title from "param2".
                activity.navigateWithStrategy(
                    WebPaymentFragment(),
                    Bundle().apply {
                        // A URL that is not a String throws here.
                        putString("param3", value as String)
                        putString("param2", fragment.getString(StringResources.stored_value_action))
                    },
                    NavigationMode.AddStack
                )
                // Cleared only after the navigation call has been made.
                viewModel.messages.value = null
            }

            6 -> {
                val data = value as CardSwitchDialogData
                // Any type other than StoredValue gets the credit-card title and PageNumberUpdater
                // as its selection callback.
                val isStoredValue = data.type == PaymentMethodType.StoredValue
                CardSwitchBottomSheet().apply {
                    setSheetData(
                        fragment.getString(if (isStoredValue) StringResources.stored_value_select_card else StringResources.stored_value_select_credit_card),
                        data.currentIndex,
                        data.list,
                        if (isStoredValue) PageIndexSelector(fragment) else PageNumberUpdater(fragment)
                    )
                }.show(activity.supportFragmentManager, "card.switch")
                // Cleared after the sheet has been handed to the fragment manager.
                viewModel.optionList.value = null
            }

            // Any non-null String is shown as a short toast. Unlike the other branches, nothing is
            // reset here.
            7 -> Toast.makeText(fragment.requireContext(), value as String, Toast.LENGTH_SHORT).show()

            // Only true opens the add-card screen.
            8 -> if (value == true) OpenAddStackLambda(fragment)()

            else -> {
                // Every kind other than 0 to 8 ends here and must carry ThemeData.
                val theme = value as ThemeData
                // Each colour string, such as "#FF0000", becomes a packed ARGB int.
                // Color.parseColor throws IllegalArgumentException for text it cannot read.
                viewModel.uiEvents.value = WalletThemeColor(
                    Color.parseColor(theme.color.primaryColor),
                    Color.parseColor(theme.color.minorColor),
                    Color.parseColor(theme.color.highlightColor)
                )
            }
        }
    }
}

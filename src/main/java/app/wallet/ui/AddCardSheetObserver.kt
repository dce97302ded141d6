/*
 * Feeds the add-card bottom sheet from one of four observed values, picked by the constructor's
 * type. A theme (0) becomes colors on the sheet's view model, settings (1) become its card list, a
 * URL string (2) opens a card form and closes the sheet, and any other type treats the value as an
 * error and shows an error dialog. Every branch returns early on a null value. Each branch casts
 * with `as`, so a value of the wrong type throws ClassCastException.
 */
package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AddCreditCardBottomSheet
import com.garravio.sdk.wallet.CardFormFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletErrorType
import com.garravio.sdk.wallet.WalletSettings

class AddCardSheetObserver(val dialog: AddCreditCardBottomSheet, val type: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // Color.parseColor throws IllegalArgumentException on a malformed color string,
                // and nothing here catches it.
                val theme = (value as ThemeData?) ?: return
                dialog.bottomSheetViewModel.themeColor.setValue(
                    WalletThemeColor(
                        Color.parseColor(theme.color.primaryColor),
                        Color.parseColor(theme.color.minorColor),
                        Color.parseColor(theme.color.highlightColor)
                    )
                )
            }
            1 -> {
                val it = value as WalletSettings? ?: return

                var self = dialog
                // Settings without a payment-method setting leave the current card list unchanged.
                val setting = it.paymentMethodSetting ?: return
                val viewModel = self.bottomSheetViewModel
                val defaultRequest: AddCardEntry = AddCardEntry(
                    dialog.getString(StringResources.add_default_credit_card),
                    "Default",
                    PaymentMethodType.CreditCard.name
                )
                // The default credit card entry always comes last: two extra providers give
                // [provider1, provider2, default], and null providers give only [default].
                viewModel.cardList.setValue(
                    setting.extraCardBindProviders.orEmpty()
                        .map { provider -> AddCardEntry(provider.buttonName, provider.provider, provider.payType) }
                        .toMutableList<AddCardEntry>().apply {
                            add(defaultRequest)
                        }
                )
            }
            2 -> {
                val url = (value as String?) ?: return
                val activity = dialog.requireActivity();
                val fragment = CardFormFragment()
                val args = Bundle()
                args.putString("param3", url)
                activity.navigateWithStrategy(fragment, args, NavigationMode.AddStack)

                // The sheet is dismissed only after the navigation call has been made.
                dialog.dismiss()
            }
            else -> {
                val errorType = (value as WalletErrorType?) ?: return
                // The when is used as an expression, so it must cover every WalletErrorType; each
                // kind picks its own message and the action passed to the dialog.
                val (message, action) = when (errorType) {
                    WalletErrorType.MethodNotSupported -> Pair(
                        dialog.getString(StringResources.dialog_desc_method_unsupported),
                        DismissSheetAction(dialog)
                    )
                    WalletErrorType.SystemFatalError -> Pair(
                        dialog.getString(StringResources.error_dialog_system_description),
                        ErrorDialogDismissAction(dialog)
                    )
                }
                val activity: FragmentActivity = dialog.requireActivity();
                activity.showErrorDialog(null, message, null, action)
            }
        }
    }
}

package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AddCardDialogFragment
import com.garravio.sdk.wallet.AddCreditCardFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletErrorType
import com.garravio.sdk.wallet.WalletSettings

/**
 * type picks how value is read: 0 is the theme, 1 the settings, 2 a URL, and anything else an
 * error type. A null value is ignored in every case.
 */
class WalletObserver(val dialog: AddCardDialogFragment, val type: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                val theme = (value as ThemeData?) ?: return
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse.
                dialog.getBottomSheetViewModel().getThemeColor().setValue(
                    WalletThemeColor(
                        Color.parseColor(theme.getColor().getPrimaryColor()),
                        Color.parseColor(theme.getColor().getMinorColor()),
                        Color.parseColor(theme.getColor().getHighlightColor())
                    )
                )
            }
            1 -> {
                val it = value as WalletSettings? ?: return

                var self = dialog
                // Settings without a payment method setting leave the card list unchanged.
                val setting = it.getPaymentMethodSetting() ?: return
                val viewModel = self.getBottomSheetViewModel()
                val defaultRequest: CardEntryRequest = CardEntryRequest(
                    dialog.getString(StringResources.add_default_credit_card),
                    "Default",
                    PaymentMethodType.CreditCard.name
                )
                // The extra providers keep their order, and the default credit card entry always
                // comes last. For two providers the list holds three entries.
                viewModel.getCardList().setValue(
                    setting.getExtraCardBindProviders()
                        .map { provider -> CardEntryRequest(provider.getButtonName(), provider.getProvider(), provider.getPayType()) }
                        .toMutableList<CardEntryRequest>().apply {
                            add(defaultRequest)
                        }
                )
            }
            2 -> {
                val url = (value as String?) ?: return
                // The activity is taken before dismiss(), because requireActivity() throws once
                // the fragment is detached.
                val activity = dialog.requireActivity();
                val fragment = AddCreditCardFragment()
                val args = Bundle()
                args.putString("param3", url)
                navigateWithStrategyDefaults(activity, fragment, args, NavigationMode.AddStack, null, 8)

                // The sheet is dismissed only after navigation to the card form has started.
                dialog.dismiss()
            }
            else -> {
                val errorType = (value as WalletErrorType?) ?: return
                // This when is exhaustive, so a new WalletErrorType value needs its own branch
                // here.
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
                showErrorDialog(activity, null, message, null, action, 5);
            }
        }
    }
}

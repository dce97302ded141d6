/*
 * Handles every LiveData update for the credit card manage fragment in one observer class, with
 * the constructor's kind choosing how the value is read. Kind 0 turns theme colors into screen
 * state, and 1 builds the add-card options. Kind 2 shows a toast for a finished card action, 3
 * opens the card form for a URL, and any other kind shows an error dialog. Every branch ignores a
 * null value. A value of the wrong type for its kind throws on the cast.
 */
package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.CardAction
import com.garravio.sdk.wallet.CardFormFragment
import com.garravio.sdk.wallet.CreditCardManageFragment
import com.garravio.sdk.wallet.ErrorDialogType
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletSettings

class CreditCardManageObserver(
    private val kind: Int,
    private val owner: CreditCardManageFragment)
    : Observer<Any?> {
    override fun onChanged(arg: Any?): Unit {
        when (kind) {
            0 -> {
                // Color.parseColor throws IllegalArgumentException on a color string it cannot
                // parse.
                val themeColor = arg as ThemeData?
                if (themeColor != null) owner.creditCardManageViewModel.screenState.setValue(
                    WalletThemeColor(Color.parseColor(themeColor.color.primaryColor),
                        Color.parseColor(themeColor.color.minorColor),
                        Color.parseColor(themeColor.color.highlightColor))
                )
            }
            1 -> {
                val settings = arg as WalletSettings?
                if (settings != null) {
                    val setting = settings.paymentMethodSetting
                    // When the settings have no payment method setting, the options are left
                    // unchanged.
                    if (setting != null) owner.creditCardManageViewModel.paymentOptions.setValue(
                        buildList {
                            val defaultButtonTitle = owner.getString(StringResources.add_default_credit_card)
                            // Extra providers come first and the default entry is always last, so
                            // two providers give three entries; a null provider list leaves only
                            // the default.
                            addAll(setting.extraCardBindProviders.orEmpty()
                                .map { AddCardEntry(it.buttonName, it.provider, it.payType) })
                            add(AddCardEntry(defaultButtonTitle, "Default"))
                        }
                    )
                }
            }
            2 -> {
                val action = arg as CardAction?
                if (action != null) Toast.makeText(owner.requireContext(), owner.getString(when (action) {
                    CardAction.SetDefault -> StringResources.credit_card_set_default_success
                    CardAction.Delete -> StringResources.credit_card_delete_success
                }), Toast.LENGTH_SHORT)
                    .show()
            }
            3 -> {
                val url = arg as String?
                if (url != null) {
                    // The URL is passed to the form under the key "param3". After navigating, the
                    // view model's message is reset to null.
                    owner.requireActivity().navigateWithStrategy(CardFormFragment(), Bundle().apply {
                        putString("param3", url) },
                        NavigationMode.AddStack)
                    owner.creditCardManageViewModel.message.setValue(null)
                }
            }
            else -> {
                // The three system error types share one description but differ in the button
                // action.
                val errorType = arg as ErrorDialogType?
                if (errorType != null) owner.requireActivity()
                    .showErrorDialog(description = owner.getString(when (errorType) {
                        ErrorDialogType.SetDefaultFail ->
                            StringResources.credit_card_set_default_fail
                        ErrorDialogType.MethodNotSupport ->
                            StringResources.dialog_desc_method_unsupported
                        ErrorDialogType.Reselect ->
                            StringResources.dialog_desc_reselect
                        ErrorDialogType.SystemTempError, ErrorDialogType.SystemError,
                        ErrorDialogType.SystemFatalError ->
                            StringResources.error_dialog_system_description
                    }), onClick = when (errorType) {
                        // A fatal error goes to the system error handler, a system error goes
                        // back, and Reselect reloads the cards. SetDefaultFail, MethodNotSupport
                        // and SystemTempError use the no-op action.
                        ErrorDialogType.SystemFatalError -> SystemErrorHandler
                        ErrorDialogType.SystemError -> ErrorDialogBackAction
                        ErrorDialogType.Reselect -> ActivityCallback { owner.creditCardManageViewModel.getCreditCards() }
                        else -> NoOpActivityLambda
                    })
            }
        }
    }
}

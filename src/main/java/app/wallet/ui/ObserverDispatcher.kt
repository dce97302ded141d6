/*
 * One observer class serves four jobs on the forget-verify dialog, picked by kind. Kind 0 applies
 * theme colours, 1 shows or hides the spinner, and 2 moves to the forgot-passcode screen. Any
 * other kind hands a dialog type to resultListener. Kinds 0, 2 and the other kinds return early on
 * a null value, and kinds 2 and the other kinds dismiss the dialog at the end.
 */
package app.wallet.ui

import android.os.Bundle
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.ForgetVerifyDialogFragment
import com.garravio.sdk.wallet.ForgotPasscodeFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.ThemeData

class ObserverDispatcher(private val owner: ForgetVerifyDialogFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val theme = value as ThemeData? ?: return
                // parseColor throws IllegalArgumentException on an unreadable string. primary then
                // sets the negative button's text and tint and the spinner's tint.
                val primary = android.graphics.Color.parseColor(theme.color.primaryColor)
                androidx.core.graphics.drawable.DrawableCompat.setTint(owner.positiveButton.background, primary)
                owner.positiveButton.setTextColor(android.graphics.Color.parseColor(theme.color.minorColor))
                owner.negativeButton.setTextColor(primary)
                androidx.core.graphics.drawable.DrawableCompat.setTint(owner.negativeButton.background, primary)
                owner.progressBar.indeterminateTintList = android.content.res.ColorStateList.valueOf(primary)
            }

            1 -> {
                // Null or false hides the bar with GONE; only true shows it.
                val loading = value as Boolean? == true
                owner.progressBar.visibility = if (loading) android.view.View.VISIBLE else android.view.View.GONE
            }

            2 -> {
                value as EmptyResponse? ?: return
                val activity = owner.requireActivity()
                val fragment = ForgotPasscodeFragment()
                val bundle = Bundle()
                // A user without a profile puts null under param1.
                bundle.putString("param1", owner.walletViewModel.getUser().profile?.cellphone)
                activity.navigateWithStrategy(fragment, bundle, NavigationMode.Replace)
                // The dialog's cancelable flag and callbacks are kept on the payment view model
                // before dismiss ends the dialog.
                owner.paymentViewModel.store = ForgetPasscodeFlowData(
                    owner.cancelable,
                    owner.dialogCallbacks
                )
                owner.dismiss()
            }

            else -> {
                val dialogType = value as DialogType? ?: return
                owner.resultListener?.invoke(dialogType)
                owner.dismiss()
            }
        }
    }
}

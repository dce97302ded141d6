/*
 * Applies updates from one LiveData to a duplicated-login SMS dialog. Kind 0 themes the button,
 * description and spinner. Kind 1 shows or hides the spinner. Kind 2 opens
 * DuplicatedVerifyFragment with the login intent. Any other kind hands a DialogType to the
 * optional callback. The last two cases dismiss the dialog after acting.
 */
package app.wallet.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.DuplicatedVerifyFragment
import com.garravio.sdk.wallet.LoginIntentData
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.VerifySmsDialogFragment

// Handles the value of one observed LiveData of the dialog, selected by [kind].
internal class DuplicateLoginObserver(
    private val fragment: VerifySmsDialogFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val theme = it as ThemeData?

                if (theme == null) return

                // parseColor throws IllegalArgumentException on a malformed color, so a bad
                // primary color stops here before any view changes.
                val backgroundColor = Color.parseColor(theme.color.primaryColor)
                DrawableCompat.setTint(fragment.positiveButton.background, backgroundColor)
                fragment.positiveButton.setTextColor(Color.parseColor(theme.color.minorColor))
                fragment.description.text = String.format(
                    fragment.getString(StringResources.dialog_duplicated_login_desc),
                    theme.walletName
                )
                // The progress spinner reuses the button background color.
                val tint = backgroundColor
                fragment.progressBar.indeterminateTintList = ColorStateList.valueOf(tint)
            }
            1 -> {
                // Null counts as not loading: only true makes the spinner visible.
                val loading = it as Boolean?

                fragment.progressBar.visibility =
                    if (loading == true) View.VISIBLE else View.GONE
            }
            2 -> {
                val data = it as LoginIntentData?

                if (data == null) return

                fragment.requireActivity().navigateWithStrategy(
                    DuplicatedVerifyFragment(),
                    Bundle().apply {
                        putString("login.intent.id", data.loginIntentId)
                        putString("param1", data.displayCellphone)
                    },
                    NavigationMode.AddStack
                )

                // The dialog closes only after the verify screen navigation has been requested.
                fragment.dismiss()
            }
            else -> {
                val dialogType = it as DialogType?

                if (dialogType == null) return

                // The callback may be null; the dialog is dismissed either way.
                fragment.dialogCallback?.invoke(dialogType)

                fragment.dismiss()
            }
        }
    }
}

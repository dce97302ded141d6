package app.wallet.ui

import android.view.View
import com.garravio.sdk.wallet.WalletBackDialog

/**
 * Runs the dialog's positive listener for button index 0, otherwise its
 * negative listener, and then dismisses the dialog.
 */
class DialogButtonListener(val dialog: WalletBackDialog, val buttonIndex: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (buttonIndex == 0) {
            dialog.positiveListener?.invoke()
        } else {
            dialog.negativeListener?.invoke()
        }
        // This runs even when the chosen listener is null, so every button closes the dialog.
        dialog.dismiss()
    }
}

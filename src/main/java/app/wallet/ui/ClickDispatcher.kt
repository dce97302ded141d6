/*
 * Routes a click on the forget-verify dialog by kind: kind 0 asks the verify view model to send
 * the code, and any other kind dismisses the dialog.
 */
package app.wallet.ui

import android.view.View
import com.garravio.sdk.wallet.ForgetVerifyDialogFragment

class ClickDispatcher(private val owner: ForgetVerifyDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (kind) {
            0 -> owner.verifyViewModel.sendCode()
            else -> owner.dismiss()
        }
    }
}

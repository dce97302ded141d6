/*
 * Click listener for the pay-success dialog. Kind 0 runs dismissListener and any other kind runs
 * extraActionListener. Both listeners are optional, and the dialog is dismissed on either path
 * even when the chosen listener is null.
 */
package app.wallet.ui

import android.view.View
import com.garravio.sdk.wallet.PaySuccessDialogFragment

internal class DismissClickListener(
    private val dialog: PaySuccessDialogFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                dialog.dismissListener?.invoke()
                dialog.dismiss()
            }
            else -> {
                dialog.extraActionListener?.invoke()
                dialog.dismiss()
            }
        }
    }
}

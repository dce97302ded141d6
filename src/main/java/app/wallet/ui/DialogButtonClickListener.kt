package app.wallet.ui

import android.view.View
import com.garravio.sdk.wallet.UpDownDialogFragment

internal class DialogButtonClickListener(
    private val dialog: UpDownDialogFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Kind 0 runs the up listener and any other value runs the down listener.
     */
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                dialog.upListener?.invoke()
                // The dialog still closes when the listener is null.
                dialog.dismiss()
            }
            else -> {
                dialog.downListener?.invoke()
                dialog.dismiss()
            }
        }
    }
}

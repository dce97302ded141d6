package app.wallet.ui

import android.view.View
import com.garravio.sdk.wallet.UpDownDialogFragment

internal class DialogButtonClickListener(
    private val dialog: UpDownDialogFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Kind 0 runs the positive action and any other value runs the negative action.
     */
    override fun onClick(it: View?) {
        when (kind) {
            0 -> {
                dialog.positiveAction?.invoke()
                // The dialog still closes when the listener is null.
                dialog.dismiss()
            }
            else -> {
                dialog.negativeAction?.invoke()
                dialog.dismiss()
            }
        }
    }
}

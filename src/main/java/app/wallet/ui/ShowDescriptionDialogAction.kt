/*
 * Builds and shows a WalletBackDialog with the given description. Its positive button runs the
 * supplied callback through DialogConfirmAction, and the host fragment supplies the activity.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletBackDialog
import com.garravio.sdk.wallet.WalletFragment

internal class ShowDescriptionDialogAction(
    private val host: WalletFragment
) : (String, () -> Unit) -> Unit {
    override fun invoke(desc: String, onPositiveClick: () -> Unit) {
        val dialog = WalletBackDialog()
        dialog.setDescription(desc)
        dialog.setPositiveButton(null, DialogConfirmAction(onPositiveClick))
        dialog.show(host.requireActivity())
    }
}

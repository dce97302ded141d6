package ui

import androidx.appcompat.app.AlertDialog
import app.wallet.ui.R
import wallet.ActivityWalletLauncher
import wallet.DialogClickListener

/** Shows the wallet-off sheet of an ActivityWalletLauncher; its button reports an empty result. */
class ShowSheetRunnable(private val launcher: ActivityWalletLauncher) : Runnable {
    override fun run() {
        AlertDialog.Builder(launcher.context).setMessage(launcher.context.getString(R.string.wallet_unavailable))
            .setPositiveButton(android.R.string.ok, DialogClickListener(launcher)).setCancelable(false).show()
    }
}

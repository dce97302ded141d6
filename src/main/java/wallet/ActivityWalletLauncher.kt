package wallet

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.wallet.ui.WalletActivityResult
import ui.ShowSheetRunnable

class ActivityWalletLauncher(
    val context: Context
) : WalletLauncher {

    /**
     * Exposed as a plain field so the listener can be read directly, as in DialogClickListener.
     */
    @JvmField
    var listener: ((WalletActivityResult) -> Unit)? = null

    /**
     * pageType, verify and welcome are ignored; this launcher only shows the sheet.
     */
    override fun launch(
        pageType: WalletPageType,
        verify: Boolean,
        welcome: Boolean,
    ) {
        // A non-Activity context gives null, and nothing is shown.
        val activity = context as? Activity // convert context to activity
        activity?.runOnUiThread(ShowSheetRunnable(this)) // run on the UI thread
    }

    override fun setListener(listener: (WalletActivityResult) -> Unit) {
        this.listener = listener
    }

    override fun setLoadingListener(listener: (Boolean) -> Unit) {
        // Not used by this launcher.
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
        // Not used by this launcher.
    }

    override fun openUrl(context: Context, redirectUrl: String) {
        // Not used by this launcher.
    }
}

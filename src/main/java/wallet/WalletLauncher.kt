package wallet

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.wallet.ui.WalletActivityResult
import shop.ShopSettings

interface WalletLauncher {

    /**
     * Defaults are evaluated on each call, so welcome follows the current ShopSettings value.
     */
    fun launch(pageType: WalletPageType, verify: Boolean = true, welcome: Boolean = ShopSettings.isWalletWelcomeEnabled())

    /** Opens the wallet at [pageType] with the default verify and welcome (launch). */
    fun open(pageType: WalletPageType) = launch(pageType)

    fun setLoadingListener(listener: (Boolean) -> Unit)

    fun observe(lifecycleOwner: LifecycleOwner)

    fun openUrl(
        context: Context,
        redirectUrl: String
    )

    /**
     * Set listener to handle the final result.
     * @param listener
     */
    fun setListener(listener: (WalletActivityResult) -> Unit)
}

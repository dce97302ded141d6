/*
 * Reacts to a wallet activity result by mapping its result code to a redirect type. A redirect
 * opens the returned URL through the owner. A duplicated login clears the current login and shows
 * the login screen in the same context. Any other type is ignored.
 */
package wallet

import android.content.Context
import app.wallet.ui.WalletActivityResult as WalletResult
import com.torlanix.wallet.WalletRedirectType
import component.ComponentHolder

/**
 * 處理數位錢包重新導向
 * 
 * @param owner 所屬的 SdkWalletLauncher
 * @param activityContext 用於開啟頁面的 Context
 */
class WalletRedirectHandler(
    val owner: SdkWalletLauncher,
    val activityContext: Context,
) : Function1<WalletResult, Unit> {
    override fun invoke(result: WalletResult) {
        when (WalletRedirectType.fromCode(result.resultCode)) {
            WalletRedirectType.Redirect -> owner.openUrl(
                context = activityContext,
                redirectUrl = result.redirectUrl,
            )
            WalletRedirectType.DuplicatedLogin -> {
                ComponentHolder.getInstance().getLoginManager().apply {
                    clearLogin()
                    showLogin(activityContext)
                }
            }
            else -> Unit
        }
    }
}

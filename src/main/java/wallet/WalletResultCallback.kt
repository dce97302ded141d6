/*
 * One callback class serves several activity result launchers, and type decides how the untyped
 * result is read. Types 0 and 3 pass a launch result to the owner. Types 1 and 4 forward a
 * returned URL to the login launcher. All other types reopen the page for the owner's pending
 * payment source.
 */
package wallet

import androidx.activity.result.ActivityResultCallback
import com.torlanix.wallet.WalletPaymentSource

/**
 * 处理数字钱包结果回调
 * 
 * @param owner 所属的 SdkWalletLauncher
 * @param type 决定如何处理回传结果
 */
class WalletResultCallback(
    val owner: SdkWalletLauncher,
    val type: Int,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (type) {
            // The cast throws if the launcher for this type returns anything other than a
            // WalletLaunchResult or null.
            0, 3 -> owner.onLaunchResult(result as WalletLaunchResult?)
            1, 4 -> {
                val url = result as String?
                if (url != null) {
                    owner.loginLauncher.launch(url)
                }
            }
            else -> {
                val source = owner.pendingSource
                if (source != null) {
                    // 依待处理的来源重新开启对应页面
                    val destination = when (source) {
                        WalletPaymentSource.Manage -> WalletDestination.Manage
                        WalletPaymentSource.PayOffline -> WalletDestination.PayOffline
                        else -> null
                    }
                    if (destination != null) {
                        owner.viewModel.requestLaunch(destination, true, false)
                    }
                    // This runs even when no destination matches, so a pending source is used at
                    // most once.
                    owner.pendingSource = null
                }
            }
        }
    }
}

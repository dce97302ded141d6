/*
 * Observes two kinds of values for the owner, and type picks the branch. Type 0 turns each launch
 * request into a wallet launch. Any other type forwards a Boolean active flag to the owner's
 * onActiveChanged hook. A request with no multipass token becomes a wallet-redirect URI, which
 * goes either to the welcome launcher or, through LaunchWalletUrlLambda, to the login or logout
 * launcher. A request with a token goes straight to the owner's wallet SDK. It uses an action
 * object built for its destination and passes the owner's result handler, or a do-nothing default.
 */
package wallet

import android.net.Uri
import androidx.lifecycle.Observer
import app.wallet.ui.LaunchCheckAction
import app.wallet.ui.LaunchManageLambda
import app.wallet.ui.LaunchPayWithUrlAction
import app.wallet.ui.LaunchPaymentAction
import app.wallet.ui.LaunchSettingsAction
import app.wallet.ui.LaunchStoredValueLambda
import app.wallet.ui.PayOfflineLaunchAction
import app.wallet.ui.WalletSdkLauncher

/**
 * 监听数字钱包状态变化
 * 
 * @param owner 所属的 SdkWalletLauncher
 * @param type 0 处理启动请求，其他值处理状态变化
 */
class WalletStateObserver(
    val owner: SdkWalletLauncher,
    val type: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // The cast throws if a type-0 observer receives anything other than a request or
                // null, and a null request is ignored.
                val request = value as WalletLaunchRequest?
                if (request != null) {
                    val launchUrl = LaunchWalletUrlLambda(owner)
                    var onResult = owner.onResult
                    val multipassToken = request.multipassToken
                    // The token decides the path. Without a token the SDK is skipped and the
                    // destination is encoded in a redirect URI. With a token the SDK launches the
                    // destination directly.
                    if (multipassToken == null) {
                        // 没有 token 时改为开启内部重新导向链接
                        val builder = Uri.Builder().scheme("wallet-redirect")
                            .authority(request.destination::class.simpleName)
                        when (val destination = request.destination) {
                            is WalletDestination.Payment -> {
                                builder.appendQueryParameter("url", destination.walletUrl)
                            }
                            is WalletDestination.PayWithUrl -> {
                                builder.appendQueryParameter("url", destination.url)
                            }
                            is WalletDestination.StoredValue -> {
                                // StoredValue needs two parameters: the id, and idType written by
                                // its name.
                                builder.appendQueryParameter("id", destination.id)
                                builder.appendQueryParameter("idType", destination.idType.name)
                            }
                            else -> Unit
                        }
                        // With the welcome option the host's welcome page goes first; its button hands
                        // the URL on to the sign-in (WalletResultCallback types 1 and 4).
                        if (request.welcomeFirst) {
                            owner.welcomeLauncher.launch(builder.build().toString())
                            // Returning here keeps the URL from also reaching the login or logout
                            // launcher during this call.
                            return
                        }
                        // Without the welcome option, the URL goes straight to whichever launcher
                        // the shop settings select.
                        launchUrl.invoke(builder.build().toString())
                    } else {
                        val destination = request.destination
                        val verifyFirst = request.verifyFirst
                        val welcomeFirst = request.welcomeFirst
                        // Every SDK launch receives a non-null handler, and EmptyResultLambda is
                        // used when the owner has set none.
                        if (onResult == null) {
                            onResult = EmptyResultLambda.instance
                        }
                        // Each branch casts walletSdk to WalletSdkLauncher, which throws if the
                        // owner holds another type. It then passes the token, verifyFirst and
                        // welcomeFirst to an action for that destination. Destinations not listed
                        // launch nothing.
                        when (destination) {
                            is WalletDestination.Manage -> {
                                val sdk = owner.walletSdk as WalletSdkLauncher
                                sdk.launch(onResult, LaunchManageLambda(sdk, multipassToken, verifyFirst, welcomeFirst))
                            }
                            is WalletDestination.StoredValue -> {
                                val sdk = owner.walletSdk as WalletSdkLauncher
                                sdk.launch(
                                    onResult,
                                    LaunchStoredValueLambda(
                                        sdk,
                                        multipassToken,
                                        verifyFirst,
                                        welcomeFirst,
                                        destination.id,
                                        destination.idType,
                                    ),
                                )
                            }
                            is WalletDestination.PayWithUrl -> {
                                val url = destination.url
                                // A PayWithUrl with a null url launches nothing, so onResult is
                                // never called for it.
                                if (url != null) {
                                    val sdk = owner.walletSdk as WalletSdkLauncher
                                    sdk.launch(onResult, LaunchPayWithUrlAction(sdk, multipassToken, verifyFirst, welcomeFirst, url))
                                }
                            }
                            is WalletDestination.PayOffline -> {
                                val sdk = owner.walletSdk as WalletSdkLauncher
                                sdk.launch(onResult, PayOfflineLaunchAction(sdk, multipassToken, verifyFirst, welcomeFirst))
                            }
                            is WalletDestination.Check -> {
                                val sdk = owner.walletSdk as WalletSdkLauncher
                                sdk.launch(onResult, LaunchCheckAction(sdk, multipassToken, verifyFirst, welcomeFirst))
                            }
                            is WalletDestination.Settings -> {
                                val sdk = owner.walletSdk as WalletSdkLauncher
                                sdk.launch(onResult, LaunchSettingsAction(sdk, multipassToken, verifyFirst, welcomeFirst))
                            }
                            is WalletDestination.Payment -> {
                                val walletUrl = destination.walletUrl
                                // The same rule holds for Payment: a null walletUrl means no
                                // launch and no result.
                                if (walletUrl != null) {
                                    val sdk = owner.walletSdk as WalletSdkLauncher
                                    // Unlike the other actions, LaunchPaymentAction takes the URL
                                    // before the SDK.
                                    sdk.launch(onResult, LaunchPaymentAction(walletUrl, sdk, multipassToken, verifyFirst, welcomeFirst))
                                }
                            }
                            else -> Unit
                        }
                    }
                }
            }
            else -> {
                // The non-zero branch expects a Boolean. A null value or a missing onActiveChanged
                // hook results in no call.
                val isActive = value as Boolean?
                if (isActive != null) {
                    owner.onActiveChanged?.invoke(isActive)
                }
            }
        }
    }
}

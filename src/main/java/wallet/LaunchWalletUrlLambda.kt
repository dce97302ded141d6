/*
 * Sends a wallet URL to one of the owner's two launchers: the logout launcher when the shop
 * settings turn on the alternate wallet flow, otherwise the login launcher.
 */
package wallet

import settings.ShopSettings

/**
 * LaunchWalletUrlLambda - 处理数字钱包URL启动的Lambda表达式
 */
class LaunchWalletUrlLambda(
    val owner: SdkWalletLauncher,
) : Function1<String, Unit> {
    override fun invoke(url: String) {
        when (ShopSettings.ShopSettingsInstance.isAlternateWalletFlow()) {
            true -> owner.logoutLauncher.launch(url)
            false -> owner.loginLauncher.launch(url)
        }
    }
}

package wallet

/**
 * Supplies the WalletLauncher that callers should use.
 */
interface WalletLauncherProvider2 {
    fun getLauncher(): WalletLauncher
}

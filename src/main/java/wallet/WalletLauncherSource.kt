/*
 * Gives callers a WalletLauncher from whatever object implements this interface.
 */
package wallet

interface WalletLauncherSource {
    fun getLauncher(): WalletLauncher
}

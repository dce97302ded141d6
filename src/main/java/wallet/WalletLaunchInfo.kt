/*
 * Carries what is needed to open the wallet; token is null when no multipass token was fetched.
 */
package wallet

data class WalletLaunchInfo(
    val token: String?,
    val type: WalletPageType,
    val shouldVerify: Boolean,
    val shouldWelcome: Boolean,
)

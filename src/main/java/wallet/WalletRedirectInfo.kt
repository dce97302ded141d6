/*
 * Carries a redirect URL plus the verify and welcome flags used when relaunching.
 */
package wallet

data class WalletRedirectInfo(
    val shouldWelcome: Boolean,
    val shouldVerify: Boolean,
    val redirectUrl: String?
)

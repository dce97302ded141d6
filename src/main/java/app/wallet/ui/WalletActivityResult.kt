/*
 * Value holder for a wallet activity outcome: result code, redirect URL and error text.
 */
package app.wallet.ui

data class WalletActivityResult(
    val resultCode: String,
    val redirectUrl: String,
    val errorMessage: String
)

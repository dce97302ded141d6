/*
 * Maps any message string to WalletResult.SystemError and ignores the message content.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletResult

object SystemErrorMapper : (String) -> WalletResult {
    override fun invoke(message: String): WalletResult {
        return WalletResult.SystemError
    }
}

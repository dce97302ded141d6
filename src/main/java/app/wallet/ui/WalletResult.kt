/*
 * Sealed, so a when over it covers only Idle, which carries nothing, and Success with its five
 * fields.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentChannel

sealed interface WalletResult {
    object Idle : WalletResult

    data class Success(
        val balance: String,
        val amount: String,
        val channel: PaymentChannel?,
        val typeData: WalletMessage?,
        val finishTime: String?,
    ) : WalletResult
}

/*
 * Pending payment details; formattedAmount is computed once per construction from amount and
 * currency, and it is left out of equals.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit

data class PendingPaymentData(
        val expiryDisplayDate: String,
        val expiryMillis: Long,
        val currency: CurrencyUnit,
        val amount: Int,
        val tradeId: String,
        val status: String,
        val redirectUrl: String?
) {
    val formattedAmount = formatAmount(amount, currency)
}

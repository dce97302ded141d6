package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * An amount as the wallet shows it: the currency symbol, a space, then the number grouped with the
 * currency's separators and fraction digits, e.g. "NT$ 1,000".
 */
fun formatAmount(amount: Number, currency: CurrencyUnit): String {
    val symbols = DecimalFormatSymbols().apply {
        groupingSeparator = currency.groupingSeparator
        decimalSeparator = currency.decimalSeparator
    }
    val format = DecimalFormat("#,##0", symbols).apply {
        minimumFractionDigits = currency.fractionDigits
        maximumFractionDigits = currency.fractionDigits
    }
    return "${currency.symbol} ${format.format(amount)}"
}

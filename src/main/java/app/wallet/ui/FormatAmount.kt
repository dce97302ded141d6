package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * An amount as shown to the user: the currency's symbol, then the number grouped and with the
 * currency's fraction digits, e.g. 12000 TWD gives "NT$ 12,000".
 */
fun formatAmount(amount: Int, currency: CurrencyUnit): String {
    val symbols = DecimalFormatSymbols(Locale.ROOT).apply {
        groupingSeparator = currency.groupingSeparator
        decimalSeparator = currency.decimalSeparator
    }
    val pattern = if (currency.fractionDigits > 0) "#,##0." + "0".repeat(currency.fractionDigits) else "#,##0"
    return "${currency.symbol} ${DecimalFormat(pattern, symbols).format(amount)}"
}

package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the server's ISO 8601 time ("2024-11-02T08:15:00Z"); null when it cannot be read.
 */
fun parseDate(text: String): Date? = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).parse(text)
} catch (e: ParseException) {
    null
}

/**
 * An amount as shown to the user: the currency symbol, grouped digits and the currency's fraction
 * digits ("NT$1,200").
 */
fun formatAmount(amount: Int, currency: CurrencyUnit): String {
    val symbols = DecimalFormatSymbols(Locale.ROOT).apply {
        groupingSeparator = currency.groupingSeparator
        decimalSeparator = currency.decimalSeparator
    }
    val format = DecimalFormat("#,##0", symbols).apply {
        minimumFractionDigits = currency.fractionDigits
        maximumFractionDigits = currency.fractionDigits
    }
    return currency.symbol + format.format(amount)
}

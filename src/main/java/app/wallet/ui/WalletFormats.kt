package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * An amount as the wallet shows it: the currency symbol, a space and the grouped number, e.g.
 * "NT$ 1,280".
 */
fun formatAmount(amount: Int, currency: CurrencyUnit): String {
    val grouped = amount.toString().reversed().chunked(3).joinToString(currency.groupingSeparator.toString()).reversed()
    return "${currency.symbol} $grouped"
}

/**
 * Reads a server time such as "2025-03-01T10:00:00Z" or "2025-03-01T18:00:00+08:00"; null when it
 * cannot be read.
 */
fun parseDate(value: String): Date? = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).parse(value)
} catch (e: ParseException) {
    null
}

package app.wallet.ui

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a server timestamp (ISO 8601, e.g. "2024-05-01T08:30:00Z"); null when it cannot be read.
 */
fun parseDate(text: String): Date? = try {
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).parse(text)
} catch (e: ParseException) {
    null
}

package scanresult

import android.net.Uri

/** What the barcode scanner read: a plain barcode, a URL, or nothing it could read. */
sealed class ScanResult {
    data class Barcode(val code: String) : ScanResult()
    data class Url(val url: String) : ScanResult()
    object Error : ScanResult()

    companion object {
        /** A code with a scheme and a host or path is a URL; a blank one is an error. */
        fun of(code: String?): ScanResult = when {
            code.isNullOrBlank() -> Error
            Uri.parse(code).let { it.scheme != null && (it.host != null || !it.path.isNullOrEmpty()) } -> Url(code)
            else -> Barcode(code)
        }
    }
}

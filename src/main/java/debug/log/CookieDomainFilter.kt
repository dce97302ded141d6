/*
 * Lets every non-request event through, and keeps a request only when its URL host ends with one
 * of the listed non-empty domains, ignoring case.
 */
package debug.log

import android.net.Uri
import webview.log.LogFilter
import webview.log.WebEvent

class CookieDomainFilter(private val cookieDomainList: List<String>) : LogFilter {
    override fun accepts(log: WebEvent): Boolean {
        if (log !is WebEvent.Request) return true
        return cookieDomainList.any { domain ->
            if (domain.isEmpty()) return@any false
            val url = log.url
            // When there is no host, the chain yields null, which fails the == true check.
            Uri.parse(url)?.host?.endsWith(domain, ignoreCase = true) == true
        }
    }
}

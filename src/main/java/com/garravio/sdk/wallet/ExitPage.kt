/*
 * Maps each wallet page to its route string and works out which page a URL names. Parser.getRoute
 * and fromUri share one path, which ends in fromRoute's case-insensitive match against the routes.
 */
package com.garravio.sdk.wallet

import android.net.Uri

enum class ExitPage(val route: String) {
    StoredValue("stored-value"),
    Manage("manage"),
    ConfirmToPay("confirm-to-pay"),
    PayOffline("pay-offline"),
    Check("check"),
    Settings("settings");

    /** Reads the page a wallet URL names (fromUri), as the host's scanner calls it. */
    object Parser {
        fun getRoute(uriString: String?): ExitPage? = fromUri(uriString)
    }

    companion object {
        val parser = Parser

        fun fromRoute(route: String?): ExitPage? {
            return ExitPage.values().find { it.route.equals(route, ignoreCase = true) }
        }

        fun fromUri(uriString: String?): ExitPage? {
            val uri = uriString?.let { Uri.parse(it) } ?: return null
            val target = if (uri.scheme?.startsWith("wallet-sdk") == true) {
                uri.host
            } else if (uri.path?.contains("WalletRelay", ignoreCase = true) == true) {
                uri.getQueryParameter("target")
            } else {
                return null
            }
            return fromRoute(target)
        }
    }
}

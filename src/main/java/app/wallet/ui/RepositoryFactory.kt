package app.wallet.ui

import android.content.Context
import android.content.Intent
import com.garravio.sdk.wallet.ExitPage
import storage.WalletPreferences

/**
 * A repository on the wallet server that the settings name: its domain (garravio.domain), the
 * publishable key (pubableKey) and the saved locale (garravio.locale).
 */
fun Context.createRepository(): WalletRepo {
    val preferences = WalletPreferences(this).sharedPreferences
    return WalletRepo(
        preferences.getString("garravio.domain", null) ?: "",
        preferences.getString("pubableKey", null) ?: "",
        preferences.getString("garravio.locale", null) ?: ""
    )
}

/**
 * The launch input WalletActivityContract put in the intent; null when the multipass token or the
 * landing page is missing.
 */
fun Intent.readArgs(): WalletInfo? {
    val token = getStringExtra("walletMultiPass") ?: return null
    val page = ExitPage.fromRoute(getStringExtra("walletLanding")) ?: return null
    return WalletInfo(token, page, getBooleanExtra("shouldWalletVerify", false), getBooleanExtra("shouldWalletWelcome", false))
}

package wallet

import android.net.Uri
import com.garravio.sdk.wallet.CardType

/**
 * The wallet page as the SDK opens it (its ExitPage), with what the launch needs. Its names are the
 * hosts of the wallet-redirect URL that the sign-in hands back, so a destination is also a page type.
 */
sealed interface WalletDestination : WalletPageType {
    object Manage : WalletDestination
    data class StoredValue(val id: String, val idType: CardType) : WalletDestination
    data class PayWithUrl(val url: String?) : WalletDestination
    object PayOffline : WalletDestination
    object Check : WalletDestination
    object Settings : WalletDestination
    data class Payment(val walletUrl: String?) : WalletDestination

    companion object {
        /** The destination a wallet-redirect URL names by its host (url, id and idType as written). */
        fun from(uri: Uri): WalletDestination? = when (uri.host) {
            "Manage" -> Manage
            "StoredValue" -> StoredValue(uri.getQueryParameter("id").orEmpty(),
                CardType.fromValue(uri.getQueryParameter("idType")) ?: CardType.MembershipCard)
            "PayWithUrl" -> PayWithUrl(uri.getQueryParameter("url"))
            "PayOffline" -> PayOffline
            "Check" -> Check
            "Settings" -> Settings
            "Payment" -> Payment(uri.getQueryParameter("url"))
            else -> null
        }
    }
}

/** The page a host's page type opens; the test menu's labels name them (pay code, check, settings). */
val WalletPageType.destination: WalletDestination
    get() = when (this) {
        is WalletDestination -> this
        WalletPageType.Overview -> WalletDestination.Manage
        is WalletPageType.StoredValue -> WalletDestination.StoredValue(id.orEmpty(), idType)
        WalletPageType.History -> WalletDestination.PayOffline
        WalletPageType.Settings -> WalletDestination.Settings
        WalletPageType.Help -> WalletDestination.Check
        is WalletPageType.PayWithUrl -> WalletDestination.PayWithUrl(url)
        is WalletPageType.OpenUrl -> WalletDestination.Payment(url)
    }

/*
 * Lists the wallet pages a launch can open: objects are fixed pages, and data classes carry a card
 * id and type or a target URL.
 */
package wallet

import com.garravio.sdk.wallet.CardType

sealed interface WalletPageType {
    object Overview : WalletPageType
    data class StoredValue(
        val id: String?,
        val idType: CardType
    ) : WalletPageType

    object History : WalletPageType
    object Settings : WalletPageType
    object Help : WalletPageType
    data class PayWithUrl(val url: String?) : WalletPageType
    data class OpenUrl(val url: String?) : WalletPageType
}

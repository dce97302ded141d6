/*
 * Pairs an id string with its CardType.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardType

data class StoredValueIdConnection(
    val idType: CardType,
    val id: String,
)

/*
 * An immutable holder for a stored-value card: its uuid, number, image, title, currency, amount,
 * default flag and connections.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit

data class StoredCardCode(
    val uuid: String,
    val cardNumber: String,
    val imageUrl: String,
    val isDefault: Boolean,
    val currency: CurrencyUnit,
    val amount: Int,
    val title: String,
    val connections: List<StoredValueIdConnection>
)

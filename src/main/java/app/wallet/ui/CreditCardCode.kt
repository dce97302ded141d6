/*
 * Plain value holder describing one credit card's display data, brand, default and expiry flags.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardBrand

data class CreditCardCode(
    val uuid: String,
    val cardType: CardBrand?,
    val bank: String,
    val isDefault: Boolean,
    val firstHalf: String,
    val secondHalf: String,
    val isExpired: Boolean
)

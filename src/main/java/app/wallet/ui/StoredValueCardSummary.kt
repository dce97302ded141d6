/*
 * Immutable card record, where amount is an Int that is read together with currency.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit

data class StoredValueCardSummary(
    val uuid: String,
    val cardNumber: String,
    val imageUrl: String,
    val isDefault: Boolean,
    val amount: Int,
    val currency: CurrencyUnit,
)

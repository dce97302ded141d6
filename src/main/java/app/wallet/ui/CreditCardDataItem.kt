/*
 * Card display fields, all defaulted to empty, false or null.
 */
package app.wallet.ui

data class CreditCardDataItem(
    val bank: String = "",
    val isDefault: Boolean = false,
    val tag: String? = null,
    val cardNumber: String = "",
    val cardBrand: String = "",
)

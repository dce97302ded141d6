/*
 * Holds one credit card's display fields; tag may be null and cardNumber is a list of strings.
 */
package app.wallet.ui

data class CreditCardManageItemData(
    val uuid: String,
    val bank: String,
    val tag: String?,
    val isDefault: Boolean,
    val isExpired: Boolean,
    val cardNumber: List<String>,
    val cardBrand: String,
    val hasInstalmentEntry: Boolean,
)

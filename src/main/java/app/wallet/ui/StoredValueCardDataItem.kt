/*
 * Value holder for one stored-value card row: id, number, image URL and money text.
 */
package app.wallet.ui

data class StoredValueCardDataItem(
    val uuid: String,
    val cardNumber: String,
    val imageUrl: String,
    val moneyText: String
)

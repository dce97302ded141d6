/*
 * Pairs a display string with an integer amount.
 */
package app.wallet.ui

data class StoredValueDisplay(
    val displayString: String,
    val amount: Int
)

/*
 * Holds stored-value card items and the selected position, defaulting to an empty list and index
 * 0.
 */
package app.wallet.ui

data class StoredValueCardsData(
    val list: List<StoredValueCardDataItem> = emptyList(),
    val selectedIndex: Int = 0
)

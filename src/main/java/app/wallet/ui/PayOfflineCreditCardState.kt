/*
 * Holds the pay-offline card list, selected index, pay code and scroll state, with callbacks that
 * default to no-ops.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListState

data class PayOfflineCreditCardState(
    val cards: List<PayOfflineCreditCard>? = null,
    val currentCardIndex: Int? = null,
    val payCode: String? = null,
    val listState: LazyListState = LazyListState(),
    val onInstalmentClick: (String) -> Unit = {},
    val onAddCardClick: () -> Unit = {},
    val onSelect: (Int?) -> Unit = {},
) {

    // Null if no index is set, cards is null, or the index is out of range.
    val currentCard: PayOfflineCreditCard? get() = currentCardIndex?.let { cards?.getOrNull(it) }
}

/*
 * Holds state for the stored-value card list: cards, selected index, pay code, scroll state, and
 * the selection and entry callbacks.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListState

data class PayOfflineStoredValueState(
    val cards: List<StoredCardCode>? = null,
    val currentCardIndex: Int? = null,
    val payCode: String? = null,
    val listState: LazyListState = LazyListState(),
    val onSelect: (Int) -> Unit = NoOpIntConsumer,
    val onEntryClick: (StoredCardCode) -> Unit = IgnoreResultLambda
)

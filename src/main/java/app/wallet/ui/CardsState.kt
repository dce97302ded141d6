package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListState

/**
 * Scroll state of the stored value cards list and the handler for a selected card.
 *
 * @property listState Compose [LazyListState] of the cards list.
 * @property onSelect Callback invoked with the tapped card's index.
 */
data class StoredValueCardsState(
    val listState: LazyListState = LazyListState(),
    val onSelect: (Int) -> Unit = IntIgnoringLambda,
)

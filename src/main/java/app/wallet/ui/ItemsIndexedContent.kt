/*
 * Renders the stored value cards in a horizontal lazy row that scrolls with the state's list
 * state. The card whose index equals selectedIndex is drawn as selected.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
internal fun WalletCards(
    state: StoredValueCardsState,
    items: List<StoredValueCardDataItem>,
    selectedIndex: Int?,
    modifier: Modifier = Modifier,
) = LazyRow(
    modifier = modifier,
    state = state.listState,
) {
    val onSelect = state.onSelect
    itemsIndexed(items) { index, item ->
        val selected = selectedIndex == index
        // Remembered per index and onSelect, so each card keeps one click lambda across
        // recompositions.
        val onClick = remember(onSelect, index) { { onSelect(index) } }
        selectableCard(item, selected, onClick)
    }
}

package app.wallet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemsRenderer(
    private val items: List<CardItem>,
    private val stateHolder: ThemeColors,
    private val onSelected: (CardItem) -> Unit,
    private val onEdited: (CardItem) -> Unit,
    private val onDeleted: (CardItem) -> Unit
) {

    @Composable
    fun LazyItemScope.render(index: Int) {
        // index must be within items, otherwise this throws IndexOutOfBoundsException. Only the
        // primary colour of stateHolder is passed on.
        val item = items[index]
        CardListScreen(item, stateHolder.primary, onSelected, onEdited, onDeleted)
    }
}

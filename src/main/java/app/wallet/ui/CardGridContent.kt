package app.wallet.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import com.garravio.sdk.wallet.ManageAction

/**
 * Fills a lazy grid with the navigation items, passing the selection callback and current page
 * index to each cell.
 */
class CardGridContent(
    private val onPageSelected: (ManageAction) -> Unit,
    private val pageIndex: Int,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val navigationItems = navigationGridItems
        // With a null key, cells are keyed by position, so reordering navigationGridItems does not
        // keep per-item state.
        scope.items(
            count = navigationItems.size,
            key = null,
            itemContent = GridItemContent(navigationItems, onPageSelected, pageIndex),
            // The content type is derived from the item at each index
            contentType = { index -> NullResultLambda(navigationItems[index]) },
        )
    }
}

/**
 * The grid's entries, as the overview's grid shows them.
 */
internal val navigationGridItems get() = navigationItems

/**
 * The cell of each index: the item's icon and label, whose tap hands on the item's action.
 * pageIndex is the page the grid is shown on.
 */
internal fun GridItemContent(
    items: List<ToolDataItem>,
    onItemClick: (ManageAction) -> Unit,
    pageIndex: Int,
): @Composable LazyGridItemScope.(Int) -> Unit = { index -> GridItemContent(items, index) { onItemClick(it.type) } }

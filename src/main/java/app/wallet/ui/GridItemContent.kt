/*
 * Draws one lazy-grid cell from items[index] via iconLabel, passing a lambda that hands that item
 * to onItemClick.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun LazyGridItemScope.GridItemContent(
    items: List<ToolDataItem>,
    index: Int,
    onItemClick: (ToolDataItem) -> Unit
) {
    val item = items[index]

    iconLabel(iconRes = item.drawableInt, label = stringResource(item.titleId)) {
        onItemClick(item)
    }
}

/*
 * Adds one lazy-list entry per element, each drawn by itemContent; composing the first entry also
 * writes getCurrentMinWidth into scrollState.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

fun <T> LazyListScope.LazyRowContent(
    items: List<T>,
    itemContent: @Composable (index: Int, item: T) -> Unit,
    getCurrentMinWidth: Int,
    boxScope: BoxWithConstraintsScope,
    scrollState: MutableState<Int>
) {
    itemsIndexed(items) { index, item ->
        itemContent(index, item)
        // The write happens only while entry 0 is composed, and it repeats whenever that entry is
        // recomposed.
        if (index == 0) {
            scrollState.value = getCurrentMinWidth
        }
    }
}

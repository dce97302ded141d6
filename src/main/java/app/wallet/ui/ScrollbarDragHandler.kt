/*
 * Turns each drag movement into a scroll. The vertical delta is scaled by dragScale, added to the
 * current scroll position and applied in a coroutine.
 */
package app.wallet.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the list according to vertical drag distance translated via the drag scale. */
internal class ScrollbarDragHandler(
    private val scrollState: ScrollState,
    private val dragScale: Float,
    private val coroutineScope: CoroutineScope,
) : ((PointerInputChange, Offset) -> Unit) {
    override fun invoke(
        change: PointerInputChange,
        offset: Offset,
    ) {
        // Consuming the change stops other handlers from reacting to the same drag.
        change.consume()
        // For example, value 100, offset.y 12 and dragScale 2.5 give 130. toInt then cuts off any
        // fraction.
        val newValue = (scrollState.value + offset.y * dragScale)
        coroutineScope.launch {
            scrollState.scrollTo(newValue.toInt())
        }
    }
}

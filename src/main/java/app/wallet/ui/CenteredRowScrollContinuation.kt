/*
 * Animates a lazy list to one item, reading offsetState's current value each time it is invoked.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class CenteredRowScrollContinuation(
    private val listState: LazyListState,
    private val index: Int,
    private val offsetState: MutableState<Int>,
) {
    suspend operator fun invoke(): Unit {
        // The offset is negated before it is passed as the scroll offset.
        listState.animateScrollToItem(index, -offsetState.value)
    }
}

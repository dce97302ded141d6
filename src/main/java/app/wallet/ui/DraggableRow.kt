/*
 * Shows list items in a LazyRow that the user cannot scroll directly, so all movement comes from a
 * drag gesture handler and a scrolling effect. The drag handler gets startIndex, the list,
 * onDragSwitch and a dragging flag. The item content gets the box's minimum width and a counter
 * state. Each time startIndex or that counter changes, CenteredRowScrollContinuation runs against
 * the list state.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * Reading the value during composition makes the caller recompose when the counter changes.
 */
fun readCount(state: MutableState<Int>): Int = state.value

@Composable
fun <T> DraggableRow(
    list: List<T>,
    state: LazyListState = rememberLazyListState(),
    startIndex: Int = 0,
    onDragSwitch: (Int) -> Unit,
    content: @Composable (Int, T) -> Unit
) {
    // Counter shared by the row content and the scroll effect, kept across recompositions.
    val dragCount = remember { mutableStateOf(0) }
    val dragging = remember { mutableStateOf(false) }
    BoxWithConstraints {
        LazyRow(
            modifier = Modifier.pointerInput(startIndex, list, onDragSwitch) {
                centeredRowDrag(
                    currentIndex = startIndex,
                    lastVisible = list,
                    onIndexChange = onDragSwitch,
                    draggingRightState = dragging
                )
            },
            state = state,
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            // Scrolling is driven by the drag handler, not by the list itself
            userScrollEnabled = false,
            content = {
                LazyRowContent(
                    items = list,
                    itemContent = content,
                    getCurrentMinWidth = constraints.minWidth,
                    boxScope = this@BoxWithConstraints,
                    scrollState = dragCount
                )
            }
        )
        // Changing either key cancels the running effect and starts a new scroll.
        LaunchedEffect(startIndex, readCount(dragCount)) {
            CenteredRowScrollContinuation(
                listState = state,
                index = startIndex,
                offsetState = dragCount
            )()
        }
    }
}

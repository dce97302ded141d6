/*
 * Turns a horizontal drag into a one-step index change: each drag move records in the shared state
 * whether its amount was negative, and on drag end that flag picks the step.
 */
package app.wallet.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.centeredRowDrag(
    currentIndex: Int,
    lastVisible: List<Any?>,
    onIndexChange: (Int) -> Unit,
    draggingRightState: MutableState<Boolean>,
) {
    detectHorizontalDragGestures(
        onDragEnd = {
            when {
                // With five items, a negative last move at index 3 reports 4; at the last index,
                // or at index 0 with a non-negative move, nothing is reported.
                draggingRightState.value && currentIndex < lastVisible.lastIndex -> {
                    onIndexChange(currentIndex + 1)
                }

                !draggingRightState.value && currentIndex > 0 -> {
                    onIndexChange(currentIndex - 1)
                }
            }
        },
        onHorizontalDrag = { change, dragAmount ->
            change.consume()
            draggingRightState.value = dragAmount < 0
        })
}

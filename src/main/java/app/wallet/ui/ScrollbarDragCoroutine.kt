/*
 * Supplies a pointer-input block that, when enabled, watches for drag gestures and sends each drag
 * movement to a ScrollbarDragHandler. That handler scrolls scrollState.
 */
package app.wallet.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/** Suspend pointer input block for drag gestures. */
internal class ScrollbarDragCoroutine(
    private val enabled: Boolean,
    private val scrollState: ScrollState,
    private val dragScale: Float,
    private val coroutineScope: CoroutineScope,
) {
    /** Registers the drag gesture detector. */
    suspend operator fun PointerInputScope.invoke() {
        // When disabled, the block returns at once, so no drag detection runs and no drags are
        // consumed here.
        if (!enabled) return
        detectDragGestures(
            onDrag = ScrollbarDragHandler(
                scrollState = scrollState,
                dragScale = dragScale,
                coroutineScope = coroutineScope,
            ),
        )
    }
}

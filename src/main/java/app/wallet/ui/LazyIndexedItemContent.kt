/*
 * Renders one lazy list item. It looks up the item by the index the lazy scope passes in and emits
 * the caller's itemContent for it. CenteredBoxMeasurePolicy measures it and also receives the box
 * constraints scope, the per-item states and the shared selected-index state.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

internal class LazyIndexedItemContent(
    private val items: List<Any?>,
    private val itemContent: @Composable (Int, Any?) -> Unit,
    private val index: Int,
    private val constraintsScope: BoxWithConstraintsScope,
    private val itemStates: List<Any>,
    private val selectedState: MutableState<Int>
) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * p2 is the item index; it selects items[p2] and is also passed to CenteredBoxMeasurePolicy.
     */
    @Composable
    override fun invoke(p1: LazyItemScope, p2: Int) {
        // The index comes from the lazy layout, so items must hold at least as many entries as the
        // list was given.
        val item = items[p2]
        // The plain Modifier adds nothing, so sizing and placement come entirely from the measure
        // policy.
        Layout(
            content = { itemContent(p2, item) },
            modifier = Modifier,
            measurePolicy = CenteredBoxMeasurePolicy(constraintsScope, p2, itemStates, selectedState)
        )
    }
}

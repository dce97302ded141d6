/*
 * Measures one child and widens the first and last of the screens by half the width the child
 * leaves free, so each end item can sit centred; that same half-gap also seeds the shared offset
 * state.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

class CenteredBoxMeasurePolicy(private val scope: BoxWithConstraintsScope, private val i: Int, private val screens: List<Any>, private val offsetAction: MutableState<Int>): MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurables.first().measure(constraints)
        val maxWidth = scope.maxWidth.roundToPx()

        // Written only while it holds 0, so the first measure pass seeds it and later passes leave
        // it alone.
        if (offsetAction.value == 0) {
            offsetAction.value = (maxWidth - placeable.width) / 2
        }

        // With maxWidth 400 px and a 300 px child, the first item reports width 350 and is placed
        // at x 50, while the last item reports 350 with 50 empty after it.
        val startPadding = if (i == 0) {
            (maxWidth - placeable.width) / 2
        } else 0

        val endPadding = if (i == screens.lastIndex) {
            (maxWidth - placeable.width) / 2
        } else 0

        return layout(
            width = placeable.width + startPadding + endPadding,
            height = placeable.height,
        ) {
            if (i == 0) {
                placeable.place(startPadding, 0)
            } else {
                placeable.place(0, 0)
            }
        }
    }
}

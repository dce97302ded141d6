/*
 * Draws a tab indicator along the bottom of the tab row. It animates the indicator's width and
 * horizontal offset over 250 ms with FastOutSlowInEasing whenever the target width or tab position
 * changes.
 */
package app.wallet.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Animates an indicator of the given width, centered under the tab.
class TabIndicatorModifier(
    val width: Dp,
    val tabPosition: TabPosition
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // This local width shadows the property. this.width is the target, and width.value is the
        // animated size applied below.
        val width = animateDpAsState(
            targetValue = this.width,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        // The offset centres the indicator under the tab. For example, with left 40.dp, right
        // 120.dp and width 20.dp, (40+120-20)/2 = 70.dp, so it spans 70 to 90 around the centre at
        // 80.
        val offset = animateDpAsState(
            targetValue = (tabPosition.left + tabPosition.right - this.width) / 2,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        // fillMaxWidth followed by wrapContentSize(BottomStart) pins the indicator to the
        // bottom-left of the full row, so the x offset is measured from the row's left edge.
        return modifier
            .fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart)
            .offset(x = offset.value, y = 0.dp)
            .width(width.value)
    }
}

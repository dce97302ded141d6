package app.wallet.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

class DrawDividerLambda(private val alpha: Animatable<Float, AnimationVector1D>, private val width: Float, private val color: SolidColor) : (ContentDrawScope) -> Unit {
    override fun invoke(ctx: ContentDrawScope) {
        // Content is drawn first so the line paints over it.
        ctx.drawContent()
        // Vertical line along the right edge, faded by the animated alpha; skipped when fully transparent
        alpha.value.coerceIn(0f, 1f).takeIf { it != 0f }?.also {
            // width is in dp, e.g. 1 at density 2.5 gives 2.5 px; clamping makes an overshooting
            // alpha draw fully opaque.
            ctx.drawLine(color, Offset(ctx.size.width, 0f), Offset(ctx.size.width, ctx.size.height), ctx.run { width.dp.toPx() }, alpha = it)
        }
    }
}

/**
 * The blinking line over a text's content, drawn in the given solid colour.
 */
fun drawDivider(alpha: Animatable<Float, AnimationVector1D>, width: Float, brush: Brush) =
    DrawDividerLambda(alpha, width, brush as SolidColor)

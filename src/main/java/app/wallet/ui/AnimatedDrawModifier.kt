/*
 * Builds a Compose modifier that draws over its content with a solid brush, using an Animatable
 * that a keyed coroutine updates. It must be invoked during composition. The Animatable is
 * remembered across recompositions and starts at 1f.
 */
package app.wallet.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString

internal class AnimatedDrawModifier(
	private val color: Long,
	private val animate: Boolean,
	private val text: AnnotatedString,
	private val targetAlpha: Float,
) {
	@Composable
	operator fun invoke(text1: Modifier): Modifier {
		val animatable = remember { Animatable(1f) }
		// color holds the packed Color value, not an ARGB int
		val brush: Brush = SolidColor(Color(color.toULong()))

		if (!animate) {
			return Modifier
		}
		// Keyed on text, so the coroutine is cancelled and relaunched whenever text changes.
		LaunchedEffect(text) {
			cursorBlink(animatable)
		}
		return text1.drawWithContent(drawDivider(animatable, targetAlpha, brush))
	}
}

/*
 * Builds a state-list drawable whose pressed and default states draw the same icon-font glyph as
 * text and differ only in alpha.
 */
package theme

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

/** Icons drawn from an icon font's text (a string resource), in a colour, dimmed when pressed. */
object DrawableFactory {
    fun createIconStateList(context: Context, iconText: Int, color: Int): StateListDrawable {
        val text = context.getString(iconText)
        return StateListDrawable().apply {
            // The pressed set goes first: a StateListDrawable takes the first matching set, and
            // the empty set matches every state. 0x80 of 255 is about half opacity.
            addState(intArrayOf(android.R.attr.state_pressed), TextIcon(text, color, 0x80))
            addState(intArrayOf(), TextIcon(text, color, 0xFF))
        }
    }

    /** The icon's text drawn centred in the drawable's bounds. */
    private class TextIcon(private val text: String, color: Int, alpha: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.alpha = alpha
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            // Text size follows the bounds: bounds 48 px tall give 16 px text. Adding a third of
            // that to the centre Y lowers the baseline so the glyph sits near the middle.
            paint.textSize = bounds.height() / 3f
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() + paint.textSize / 3, paint)
        }

        /**
         * Replaces the alpha given at construction.
         */
        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }
}

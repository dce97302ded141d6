package theme

import android.graphics.Color

/** The shop's theme colours (0 where the shop sets none: callers fall back to their defaults). */
object ThemeColors {
    fun subThemeColor(): Int = 0

    fun backgroundColor(): Int = Color.WHITE
}

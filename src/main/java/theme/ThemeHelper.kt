package theme

import androidx.core.content.ContextCompat
import navigator.NavigatorContext

/** Resolves a theme colour: the shop's own where it sets one, else the app's default colour. */
class ThemeHelper private constructor() {
    fun resolveColor(color: Int, defaultColorRes: Int): Int =
        if (color != 0) color else ContextCompat.getColor(NavigatorContext.context, defaultColorRes)

    companion object {
        private val instance = ThemeHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}

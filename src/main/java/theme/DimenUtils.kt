/*
 * Converts a dimension resource to whole pixels through the navigator's shared resources.
 */
package theme

import navigator.NavigatorContext

object DimenUtils {
    fun getPixelSize(dimenRes: Int): Int = NavigatorContext.resources.getDimensionPixelSize(dimenRes)
}

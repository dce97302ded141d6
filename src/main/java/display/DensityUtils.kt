package display

import android.util.DisplayMetrics
import android.util.TypedValue

object DensityUtils {

    /** dp in pixels on a screen of these metrics, rounded. */
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics))
}

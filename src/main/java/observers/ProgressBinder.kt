package observers

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer

/**
 * Binds a screen's loading flag to its progress view (shown while true), or its theme colour to
 * the progress bar's tint. source numbers the binding within its screen, as the callers count them.
 */
class ProgressBinder(private val view: View, private val source: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value) {
            is Boolean -> view.visibility = if (value) View.VISIBLE else View.GONE
            is Int -> (view as? ProgressBar)?.indeterminateTintList = ColorStateList.valueOf(value)
        }
    }
}

/*
 * Shows a scrolling text log. The constructor inflates the dialog layout into this view and fixes
 * its height at 400 dp. updateLog replaces the text and then scrolls to the end. The text and
 * scroll views are looked up lazily, so they are found only after inflation has attached them.
 */
package debug.log

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import display.DensityUtils
import shoppingcart.R

class DebugLogView : FrameLayout {
    private val logView: TextView by lazy {
        findViewById<TextView>(R.id.log)
    }

    private val logScrollView: NestedScrollView by lazy {
        findViewById<NestedScrollView>(
            R.id.logScroll
        )
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.shoppingcart_debug_log_dialog, this, true)
        // The width fills the parent, while the 400 dp height is converted to pixels with the
        // screen density.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(400f, context.resources.displayMetrics)
        )
    }

    fun updateLog(log: CharSequence?) {
        logView.text = log
        // The scroll is posted so that logView.bottom is read after the new text has been measured
        // and laid out.
        post { scrollToBottom() }
    }

    fun scrollToBottom() {
        logScrollView.smoothScrollTo(0, logView.bottom)
    }

    companion object {
        /** Shows the log in the view (LiveDataObserver kind 14). */
        fun showLog(view: DebugLogView, log: CharSequence?) = view.updateLog(log)
    }
}

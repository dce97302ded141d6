package com.torlanix.product.sku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.observer.LiveDataObserver
import app.wallet.ui.R

/**
 * The SKU dialog's regular-order row: how many times the order repeats, shown through
 * LiveDataObserver (kind 16) when the chosen number changes; hidden when none is chosen.
 */
class RegularOrderTimesLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val reorderTimes = MutableLiveData<Int?>()
    private val times = TextView(context)

    init {
        addView(times)
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { reorderTimes.observe(it, LiveDataObserver(this)) }
    }

    companion object {
        @JvmStatic
        fun onReorderTimesChanged(layout: RegularOrderTimesLayout, times: Int?) {
            layout.visibility = if (times == null) View.GONE else View.VISIBLE
            if (times != null) layout.times.text = layout.resources.getQuantityString(R.plurals.regular_order_times, times, times)
        }
    }
}

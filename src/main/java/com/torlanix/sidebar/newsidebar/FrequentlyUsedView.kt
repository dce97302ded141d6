package com.torlanix.sidebar.newsidebar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.observer.LiveDataObserver
import com.torlanix.data.model.customui.CustomUIPageLoader

/**
 * The sidebar's row of frequently used entries: the sections of the shop's "frequentlyUsed" custom
 * page, side by side; LiveDataObserver (kind 26) lays them out when the page is loaded.
 */
class FrequentlyUsedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val loader = CustomUIPageLoader(context, "frequentlyUsed")

    init {
        orientation = HORIZONTAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { loader.page.observe(it, LiveDataObserver(this)) }
        loader.load()
    }
}

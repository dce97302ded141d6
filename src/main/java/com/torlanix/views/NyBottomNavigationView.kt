/*
 * Shows the default entries from a string array as soon as it is built, then swaps in the sections
 * of a custom page when the observer hands one over. Loading starts each time the view is
 * attached; the page is observed only when a lifecycle owner is found in the view tree.
 */
package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.torlanix.data.model.customui.CustomUIPageDataWrapper
import com.torlanix.data.model.customui.CustomUIPageLoader
import sectionview.CustomUISectionViewFactory
import sidebaraction.SectionClickListener

/**
 * The app's bottom navigation: its default entries, or the sections of the shop's "bottomNavigation"
 * custom page once loaded (LiveDataObserver, kind 29).
 */
class NyBottomNavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val loader = CustomUIPageLoader(context, "bottomNavigation")

    init {
        orientation = HORIZONTAL
        // Defaults appear at construction, so the bar has entries while the page loads.
        showDefault()
    }

    private fun showDefault() {
        removeAllViews()
        context.resources.getStringArray(R.array.bottom_navigation_default).forEach {
            addView(TextView(context).apply { text = it; gravity = android.view.Gravity.CENTER; setPadding(16, 24, 16, 24) },
                LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { loader.page.observe(it, LiveDataObserver(this)) }
        loader.load()
    }

    companion object {
        /** The shop's custom entries in place of the defaults; without a page, the defaults stay. */
        @JvmStatic
        fun onCustomPageChanged(view: NyBottomNavigationView, page: CustomUIPageDataWrapper?) {
            // The check runs before clearing, so an empty section list cannot wipe the defaults.
            if (page == null || page.sections.isEmpty()) return
            view.removeAllViews()
            page.sections.forEach { section ->
                CustomUISectionViewFactory(view.context).create(section)?.let {
                    it.setOnClickListener(SectionClickListener(view, section))
                    view.addView(it, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                }
            }
        }
    }
}

package com.torlanix.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.observer.LiveDataObserver
import com.torlanix.data.model.customui.CustomUIPageLoader
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper
import sectionview.CustomUISectionViewFactory
import sidebaraction.SectionClickListener

/**
 * The shop's custom top bar: the sections of its "topBar" custom page, in a left, a centre and a
 * right area; LiveDataObserver (kind 28) places them when the page is loaded.
 */
class CustomUITopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val leftLayout = LinearLayout(context)
    val centerLayout = LinearLayout(context).apply { gravity = Gravity.CENTER }
    val rightLayout = LinearLayout(context).apply { gravity = Gravity.END }
    private val loader = CustomUIPageLoader(context, "topBar")

    init {
        orientation = HORIZONTAL
        listOf(leftLayout, centerLayout, rightLayout).forEach { addView(it, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
    }

    /** Shows [sections] in [layout], in order, in place of what it showed. */
    fun setupSections(layout: LinearLayout, sections: List<CustomUISectionWrapper>) {
        layout.removeAllViews()
        sections.forEach { section ->
            CustomUISectionViewFactory(context).create(section)?.let {
                it.setOnClickListener(SectionClickListener(this, section))
                layout.addView(it)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { loader.page.observe(it, LiveDataObserver(this)) }
        loader.load()
    }
}

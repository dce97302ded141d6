package com.torlanix.base.views.custom

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * A bottom sheet laid over a screen's content: its content sits at the bottom, showing only
 * peekHeight pixels while collapsed and all of it once expanded; a tap on the peeking part expands
 * it. Hidden when hideable and hidden.
 */
class NyBottomSheetDialog(context: Context) : FrameLayout(context) {
    private var content: View? = null
    private var expanded = false
    private var hideable = true

    /** The part shown while collapsed, in pixels. */
    var peekHeight: Int = 0
        set(value) {
            field = value
            update()
        }

    init {
        isClickable = false
    }

    fun setContentView(view: View) {
        removeAllViews()
        content = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, view.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        view.setOnClickListener { if (!expanded) expand() }
        update()
    }

    fun setHideable(hideable: Boolean) {
        this.hideable = hideable
    }

    fun isExpanded(): Boolean = expanded

    fun expand() {
        expanded = true
        update()
    }

    fun collapse() {
        expanded = false
        update()
    }

    private fun update() {
        val view = content ?: return
        view.translationY = if (expanded) 0f else (view.layoutParams.height.takeIf { it > 0 } ?: view.height).minus(peekHeight).coerceAtLeast(0).toFloat()
    }
}

/*
 * Stacks two children vertically and lets a vertical drag move both at once, so one screen slides
 * out as the other slides in. On release, the drag helper settles them at one of two resting
 * positions and reports the page. Layout positions the children from currentPage, so onPageChanged
 * must run on each release for a later layout to keep the chosen screen. Touches are intercepted
 * only when the visible screen's view tree can't scroll any further in the drag direction.
 */
package com.torlanix.product

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * The product page's two screens, one above the other, each the layout's full height: dragging the
 * first up past its end shows the second, dragging the second down brings the first back. Pages
 * are numbered from 1 to the listener (onPageChanged); currentPage counts from 0.
 */
class ProducPageViewDragLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * This stays -1 until the first layout that has both children; after that, onLayout reads the
     * measured heights again whenever the bounds change.
     */
    var firstViewHeight = -1
    var secondViewHeight = -1
    var currentPage = 0
    val currentPageIndex: Int get() = currentPage
    val firstView: View get() = getChildAt(0)
    private val secondView: View get() = getChildAt(1)
    private var listener: ((Int) -> Unit)? = null

    val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        // Any top is allowed while dragging; the resting positions are chosen only in
        // onViewReleased.
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top

        override fun getViewVerticalDragRange(child: View) = height

        // Keeps the two screens joined: the child not being dragged moves by the same dy.
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            (if (changedView === firstView) secondView else firstView).offsetTopAndBottom(dy)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // From the first screen, the page moves on after a drag of more than a quarter of the
            // height up or an upward fling faster than 2000 px/s; with height 2000, the threshold
            // is top -500. The second screen stays unless its top goes past a quarter down or it
            // is flung down faster than that.
            val toSecond = if (releasedChild === firstView) firstView.top < -height / 4 || yvel < -2000 else secondView.top < height / 4 && yvel < 2000
            val top = if (toSecond) -firstViewHeight else 0
            // The released child settles at its own slot: for the second page, the first child
            // rests at -firstViewHeight and the second at 0.
            val target = if (releasedChild === firstView) top else top + firstViewHeight
            if (dragHelper.settleCapturedViewAt(0, target)) ViewCompat.postInvalidateOnAnimation(this@ProducPageViewDragLayout)
            // Reported on every release, even when the page didn't change.
            onPageChanged(if (toSecond) 2 else 1)
        }
    })

    fun setOnScreenSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun onPageChanged(page: Int) {
        // Converts the 1-based page into the 0-based index that layout and interception use.
        currentPage = page - 1
        listener?.invoke(page)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured against the layout's full height as an exact bound, and the
        // layout takes the full size it was offered.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY))
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Nothing is laid out with fewer than two children, because getChildAt(1) would return
        // null.
        if (childCount < 2) return
        if (firstViewHeight < 0 || changed) {
            firstViewHeight = firstView.measuredHeight
            secondViewHeight = secondView.measuredHeight
        }
        // Page 0 puts the first screen at 0; page 1 moves it up by its own height, so the second
        // screen starts at 0.
        val top = -currentPage * firstViewHeight
        firstView.layout(0, top, r - l, top + firstViewHeight)
        secondView.layout(0, top + firstViewHeight, r - l, top + firstViewHeight + secondViewHeight)
    }

    /** Takes the drag only where the screen under it can't scroll further that way. */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val screen = if (currentPage == 0) firstView else secondView
        // On the first screen, the check is whether the content can scroll further down; on the
        // second, whether it can scroll back up.
        val direction = if (currentPage == 0) 1 else -1
        return !deepCanScroll(screen, direction) && dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Consumes every event so the helper sees the whole gesture once it has been intercepted.
        return true
    }

    override fun computeScroll() {
        // Keeps the settle animation running, one frame at a time, until the helper reports it
        // done.
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * True if this view or any descendant can still scroll that way, so a nested list anywhere
     * inside keeps the drag.
     */
    private fun deepCanScroll(view: View, direction: Int): Boolean =
        view.canScrollVertically(direction) || (view is ViewGroup && (0 until view.childCount).any { deepCanScroll(view.getChildAt(it), direction) })
}

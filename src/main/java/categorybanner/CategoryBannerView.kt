/*
 * A horizontal banner strip whose list lives in the banners LiveData. A forever observer fills the
 * adapter, and a LiveDataObserver bound to the view tree's owner also reacts to each list.
 * Auto-scroll is a Runnable that re-posts itself on the view every three seconds. startAutoScroll
 * and stopAutoScroll gate it through isAutoScrolling.
 */
package categorybanner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import itemlist.TextRowAdapter
import app.observer.LiveDataObserver

/**
 * A category's banners, scrolling by themselves one after another; hidden when there are none
 * (LiveDataObserver, kind 23, on each new list of banners).
 */
class CategoryBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val banners = MutableLiveData<List<String>>()
    val listView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }
    val container: FrameLayout = FrameLayout(context).apply { addView(listView) }
    var onVisibilityChanged: ((Boolean) -> Unit)? = null
    /**
     * Only startAutoScroll and stopAutoScroll change this flag.
     */
    var isAutoScrolling = false
        private set
    private val adapter = BannerAdapter()
    private val step = object : Runnable {
        override fun run() {
            // The step stops re-posting once auto-scroll is off or there are fewer than two
            // banners. While the flag stays true, a later startAutoScroll returns early, so
            // stopAutoScroll must run before scrolling can start again.
            if (!isAutoScrolling || adapter.itemCount < 2) return
            val manager = listView.layoutManager as LinearLayoutManager
            // Advances one position and wraps around. With 4 banners and position 3 visible, it
            // goes to (3+1)%4 = 0. If nothing is visible, the position is -1 and the target
            // becomes 0.
            listView.scrollToPosition((manager.findFirstVisibleItemPosition() + 1) % adapter.itemCount)
            postDelayed(this, AUTO_SCROLL_MS)
        }
    }

    init {
        listView.adapter = adapter
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // observeForever is not tied to a lifecycle, so the adapter updates even before the view
        // is attached.
        banners.observeForever { adapter.data = it; adapter.notifyDataSetChanged() }
    }

    fun startAutoScroll() {
        // The guard stops a second step from being posted, which would otherwise double the scroll
        // rate.
        if (isAutoScrolling) return
        isAutoScrolling = true
        postDelayed(step, AUTO_SCROLL_MS)
    }

    fun stopAutoScroll() {
        isAutoScrolling = false
        // Removing the pending step means no scroll runs after stopping.
        removeCallbacks(step)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The lifecycle-bound observer is added only when the view tree provides an owner.
        findViewTreeLifecycleOwner()?.let { banners.observe(it, LiveDataObserver(this)) }
    }

    private class BannerAdapter : TextRowAdapter() {
        var data: List<String> = emptyList()

        override fun textAt(position: Int) = data[position]

        override fun getItemCount() = data.size
    }

    companion object {
        /**
         * The delay before the first step and between every later step.
         */
        private const val AUTO_SCROLL_MS = 3000L
    }
}

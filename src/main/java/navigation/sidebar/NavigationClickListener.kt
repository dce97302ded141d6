/*
 * Handles taps on a navigation page control: mode 0 scrolls the fragment's list to the top, hides
 * the scroll-to-top button and records the tap on the fragment, while any other mode triggers back
 * navigation.
 */
package navigation.sidebar

import android.view.View
import com.torlanix.navigationpage.NavigationPageFragment

class NavigationClickListener(
    val fragment: NavigationPageFragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The button is made fully transparent and removed from layout right after the
                // scroll starts.
                fragment.getBinding().recyclerView.smoothScrollToPosition(0)
                fragment.getBinding().scrollTopButton.imageAlpha = 0x00
                fragment.getBinding().scrollTopButton.visibility = View.GONE
                fragment.isScrollTopClicked = true
            }

            else -> {
                // If the fragment has no activity attached, the safe call skips this and the tap
                // does nothing.
                fragment.activity?.onBackPressed()
            }
        }
    }
}

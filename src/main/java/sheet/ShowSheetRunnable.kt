package sheet

import categorybanner.CategoryBannerView

/** Shows a category banner's list from its first banner and starts its scrolling again. */
class ShowSheetRunnable(private val view: CategoryBannerView) : Runnable {
    override fun run() {
        view.listView.scrollToPosition(0)
        view.startAutoScroll()
    }
}

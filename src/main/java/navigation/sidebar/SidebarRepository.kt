package navigation.sidebar

import androidx.lifecycle.MutableLiveData
import menuentry.SidebarEntryLabel
import models.ContentState
import newsidebar.FirstVisibleSidebarStatus

/**
 * What the navigation page's two layers share: the content that the selected first-layer item
 * opens, the extra items of a group's content by its key, and where each layer's list was scrolled
 * (statusStore, kept while the app runs, so a page that comes back shows the same rows).
 */
class SidebarRepository(val statusStore: FirstVisibleStatusStore = FirstVisibleStatusStore) {
    val contentState = MutableLiveData<ContentState?>(null)

    /** The extra items shown after a group's entries, by the group's key. */
    val extraItems = mutableMapOf<String, List<SidebarEntryLabel>>()

    fun getExtraItems(key: String): List<SidebarEntryLabel>? = extraItems[key]
}

/** The first visible rows of the navigation page's lists, as they were left. */
object FirstVisibleStatusStore {
    var firstLayerFirstVisibleStatus: FirstVisibleSidebarStatus? = null
    var contentFirstVisibleStatus: FirstVisibleSidebarStatus? = null
}

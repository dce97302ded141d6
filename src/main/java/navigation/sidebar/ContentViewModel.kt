package navigation.sidebar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import models.ContentState
import models.SidebarItemAnalyticsInfo
import newsidebar.FirstVisibleSidebarStatus

/** The navigation page's content layer: what the selected first-layer item opened. */
class ContentViewModel(repository: SidebarRepository) : SidebarEventViewModel(repository) {
    val contentState: LiveData<ContentState?> = repository.contentState

    /** Where the content was left when the page went away (the page sets it), until the content is shown again. */
    var pendingStatus: FirstVisibleSidebarStatus? = null

    /** What the last tapped entry reports. */
    val analyticsInfo = MutableLiveData<SidebarItemAnalyticsInfo?>()
}

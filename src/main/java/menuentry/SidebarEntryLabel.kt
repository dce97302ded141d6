package menuentry

import menumodel.SidebarAnalyticsInfo
import models.SidebarAction

/** An entry of the navigation page's content: its title, what a tap does, and what it reports. */
class SidebarEntryLabel(
    val title: String?,
    val action: SidebarAction,
    val analyticsInfo: SidebarAnalyticsInfo,
)

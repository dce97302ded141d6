package menuentry

import menumodel.SidebarAnalyticsInfo

/** A sidebar entry as its builder (SidebarEntryBuilder) makes it. */
data class SidebarEntry(
    val title: String?,
    val subtitle: String?,
    val iconRes: Int,
    val enabled: Boolean,
    val visible: Boolean,
    val analyticsInfo: SidebarAnalyticsInfo?,
) {
    companion object {
        /** The entry with these values, none filled in. */
        fun SidebarEntryBuilder(
            title: String?,
            subtitle: String?,
            iconRes: Int,
            enabled: Boolean,
            visible: Boolean,
            analyticsInfo: SidebarAnalyticsInfo?,
        ) = SidebarEntry(title, subtitle, iconRes, enabled, visible, analyticsInfo)
    }
}

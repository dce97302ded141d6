package menumodel

/** What a tap on a sidebar item reports: its category, action, label and value. */
data class SidebarAnalyticsInfo(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: String?,
)

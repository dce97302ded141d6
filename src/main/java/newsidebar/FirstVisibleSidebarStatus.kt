package newsidebar

/** Where a list of the navigation page was scrolled: its first visible row and that row's offset. */
data class FirstVisibleSidebarStatus(val position: Int, val offset: Int)

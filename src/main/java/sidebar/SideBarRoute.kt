package sidebar

/** The route of the sidebar page (H10). */
const val SideBarRoute = "com.torlanix.navigationpage.NavigationPageActivity"

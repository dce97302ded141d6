package menumodel

/** The sidebar builder's name for the navigation page's custom actions. */
typealias SidebarActionType = models.SidebarActionType

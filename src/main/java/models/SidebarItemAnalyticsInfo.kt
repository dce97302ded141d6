package models

/** The multilayer navigation's name for an item's analytics info: the sidebar builder's. */
typealias SidebarItemAnalyticsInfo = menumodel.SidebarAnalyticsInfo

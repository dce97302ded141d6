package models

/** The custom actions of the navigation page (SidebarAction.Custom). */
enum class SidebarActionType {
    /** The member's referee: who brought the member to the shop. */
    Referee,
}

package navigation

import jsbridge.JsBridgeInfo

/** The cart's top bar navigation icon. */
enum class NavigationIcon { Back, Close, Nothing }

/** The page sets the navigation icon: {"icon": "Back" | "Close" | "Nothing"}. */
@JsBridgeInfo("navigation")
data class NavigationPayload(val icon: NavigationIcon)

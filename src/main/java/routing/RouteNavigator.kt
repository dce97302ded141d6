package routing

/** The host's route navigator under the name the router library gives it. */
typealias RouteNavigator = navigation.RouteNavigator

package com.torlanix.nineyirouter

/** The router library's route: the host's route under the name the library gives it. */
typealias RouteMeta = router.RouteMeta

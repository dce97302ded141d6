package nyrouter

/** The router library's router: the host's router under the name the library gives it. */
typealias NyRouter = router.AppRouter

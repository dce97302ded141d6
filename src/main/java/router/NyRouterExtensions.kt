package router

/** The host's routes to the member's pages. */
object NyRouterExtensions {
    /** The sign-in page; once signed in, it hands [redirectUrl] back (REDIRECT_URL). */
    fun walletRoute(redirectUrl: String): RouteMeta =
        buildRouteMeta("com.torlanix.module.login.LoginMainActivity").apply { configure { it.putString("loginIntoUrl", redirectUrl) } }
}

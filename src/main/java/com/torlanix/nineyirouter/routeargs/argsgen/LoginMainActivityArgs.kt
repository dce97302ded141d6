package com.torlanix.nineyirouter.routeargs.argsgen

import android.os.Bundle
import router.RouteMeta
import router.buildRouteMeta

/**
 * The sign-in page's arguments, as the host's router puts them in its extras: the page to open once
 * signed in (its route, "routeMeta") and the URL to hand back ("loginIntoUrl").
 */
data class LoginMainActivityArgs(val routeMeta: RouteMeta?, val loginIntoUrl: String?) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            LoginMainActivityArgs(bundle.getString("routeMeta")?.let { buildRouteMeta(it) }, bundle.getString("loginIntoUrl"))
    }
}

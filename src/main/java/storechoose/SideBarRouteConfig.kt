package storechoose

import android.os.Bundle

/** The coupon store chooser opens the sidebar with no extras of its own. */
val SideBarRouteConfig: (Bundle) -> Unit = {}

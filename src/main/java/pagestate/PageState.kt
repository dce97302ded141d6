package pagestate

import android.app.Activity
import cartstate.ShoppingCartReloadFlag
import platform.ActivityPlatformWrapper
import org.json.JSONObject

/**
 * The cart page's load state: each finished page goes to finishHandler; a page that finishes while
 * the cart is due to reload (ShoppingCartReloadFlag) is reloaded once.
 */
class PageStateListener(
    private val activity: Activity,
    private val reloadHandler: () -> Unit,
    private val finishHandler: (String) -> Unit,
) : PageListener {
    override fun onPageFinished(url: String) {
        finishHandler(url)
        if (ShoppingCartReloadFlag.shouldReload && !activity.isFinishing) {
            ShoppingCartReloadFlag.shouldReload = false
            reloadHandler()
        }
    }
}

/** "pageState": reloadOnResume sets the cart to reload on its next resume. */
class PageStatePlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "pageState"
    override fun act(method: String, payload: JSONObject) = when (method) {
        "reloadOnResume" -> done(method).also { ShoppingCartReloadFlag.shouldReload = true }
        else -> unknown(method)
    }
}

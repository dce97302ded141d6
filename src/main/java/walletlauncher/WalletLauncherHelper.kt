package walletlauncher

import android.app.Activity
import android.net.Uri
import app.wallet.ui.WalletActivityResult
import cartstate.ShoppingCartReloadFlag
import jsbridge.errorAnswer
import jsbridge.payloadJson
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import wallet.WalletDestination
import wallet.WalletLauncher
import wrapper.PlatformWrapper
import kotlin.coroutines.resume

/** The cart's wallet launcher: opens a wallet page and waits for the wallet's result. */
class WalletLauncherHelper(walletLauncher: WalletLauncher) {
    val launcher = WalletLauncherRegistration(walletLauncher)
    private var waiting: CancellableContinuation<WalletActivityResult>? = null

    /** Opens page (on the main thread) and gives the wallet's result when it comes. */
    suspend fun open(page: WalletDestination): WalletActivityResult = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            waiting = continuation
            launcher.walletLauncher.launch(page)
        }
    }

    /** The wallet's result: handed to the page that waits for it, if any. */
    fun onResult(result: WalletActivityResult) {
        waiting?.takeIf { it.isActive }?.resume(result)
        waiting = null
    }
}

/** The launcher with the callback that its results go to. */
class WalletLauncherRegistration(val walletLauncher: WalletLauncher) {
    fun register(callback: (WalletActivityResult) -> Unit) = walletLauncher.setListener(callback)
}

/** The wallet's result in the cart: handed to the waiting page, and the cart reloads on resume. */
class WalletActivityCallback(private val helper: WalletLauncherHelper, private val activity: Activity) : (WalletActivityResult) -> Unit {
    override fun invoke(result: WalletActivityResult) {
        ShoppingCartReloadFlag.shouldReload = true
        helper.onResult(result)
    }
}

/**
 * "wallet": open {"page": a wallet page (Manage, PayOffline, Payment, PayWithUrl, ...), "url"}; answers
 * the wallet's result {"resultCode", "redirectUrl", "errorMessage"} once it closes.
 */
class WalletPlatformWrapper(private val helper: WalletLauncherHelper) : PlatformWrapper {
    override val name = "wallet"

    override suspend fun invoke(method: String, payload: String?): String? {
        if (method != "open") return errorAnswer("No method $method.")
        val json = payloadJson(payload) ?: return errorAnswer("No payload.")
        val uri = Uri.Builder().scheme("wallet-redirect").authority(json.optString("page"))
            .apply { json.optString("url").takeIf { it.isNotEmpty() }?.let { appendQueryParameter("url", it) } }.build()
        val page = WalletDestination.from(uri) ?: return errorAnswer("Unknown wallet page '${json.optString("page")}'.")
        val result = helper.open(page)
        return JSONObject().put("resultCode", result.resultCode).put("redirectUrl", result.redirectUrl)
            .put("errorMessage", result.errorMessage).toString()
    }
}

/*
 * Builds the intent for the wallet welcome screen from a URL string through the app router, and
 * reads a redirect URL back from the result. createIntent requires the router to be initialized
 * first. It then creates the shared router instance if needed and attaches the URL as welcome
 * arguments.
 */
package wallet

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.torlanix.base.router.args.WalletWelcomeActivityArgs
import com.torlanix.nineyirouter.RouteMeta
import com.torlanix.nineyirouter.exception.InitException
import router.AppRouter
import routeargs.WalletWelcomeArgsParam
import routing.RouteNavigator

class WalletWelcomeContract : ActivityResultContract<String, String?>() {

    override fun createIntent(context: Context, input: String): Intent {
        val args = WalletWelcomeActivityArgs(input)
        val path = "com.torlanix.base.router.args.WalletWelcomeActivity"
        if (!AppRouter.isInitialized) {
            // Throws instead of building an intent while the router is uninitialized.
            throw InitException("NyRouter::Init::Invoke init(context) first!")
        }
        // 取得路由單例，尚未建立時先建立
        val router = synchronized(AppRouter::class.java) {
            if (AppRouter.instance == null) {
                AppRouter.instance = AppRouter()
            }
            AppRouter.instance as AppRouter
        }
        val meta: RouteMeta = router.build(path)
        meta.withParams(WalletWelcomeArgsParam(args))
        return RouteNavigator.getIntent(meta, context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // A missing intent or extra yields null. resultCode is not checked, so a non-OK result
        // that carries the extra still returns its URL.
        return intent?.getStringExtra("REDIRECT_URL")
    }

}

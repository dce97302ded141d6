/*
 * Builds the wallet route intent from a redirect URL and reads the wallet's result extras back
 * into a WalletRedirectInfo for the caller.
 */
package wallet

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import navigation.RouteNavigator
import router.NyRouterExtensions

// Activity Result Contracts
class WalletLaunchContract : ActivityResultContract<String, WalletRedirectInfo>() {
    override fun createIntent(context: Context, input: String): Intent {
        val route = NyRouterExtensions.walletRoute(redirectUrl = input)
        return RouteNavigator.toIntent(route, context)
    }

    /**
     * The result code is ignored; with no intent, welcome defaults to false, verify to true and
     * the redirect URL to null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): WalletRedirectInfo {
        return WalletRedirectInfo(
            shouldWelcome = intent?.getBooleanExtra(
                "SHOULD_WELCOME",
                        false
            ) ?: false,
            shouldVerify = intent?.getBooleanExtra("SHOULD_VERIFY", true) ?: true,
            redirectUrl = intent?.getStringExtra("REDIRECT_URL"),
        )
    }
}

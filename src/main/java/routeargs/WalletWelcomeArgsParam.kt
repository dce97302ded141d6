package routeargs

import android.os.Bundle
import com.torlanix.base.router.args.WalletWelcomeActivityArgs

/** Puts the welcome page's arguments in its route's extras (RouteMeta.withParams). */
class WalletWelcomeArgsParam(private val args: WalletWelcomeActivityArgs) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) = extras.putAll(args.toBundle())
}

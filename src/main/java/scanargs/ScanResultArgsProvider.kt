package scanargs

import android.os.Bundle
import com.torlanix.base.router.args.ScanResultActivityArgs

/** Puts the scan result page's arguments in its route's extras (RouteMeta.addExtraAction). */
class ScanResultArgsProvider(private val args: ScanResultActivityArgs) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) = extras.putAll(args.toBundle())
}

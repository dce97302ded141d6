package scannav

import android.os.Bundle

/** Marks the scan result page's route as opened from the scanner (RouteMeta.addExtraAction). */
object ScanResultNavigation : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) = extras.putBoolean("fromScanner", true)
}

/*
 * Maps an error code to a dialog type by case-insensitive match against BundleError names, so
 * "grantincorrect" gives SystemTempError; an unmatched code becomes SystemError and so gets the
 * fatal dialog.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BundleError
import com.garravio.sdk.wallet.ErrorDialogType

internal object ErrorCodeMapper : Function1<String, ErrorDialogType> {
    override fun invoke(invoke: String): ErrorDialogType {
        // Error codes are matched by name, ignoring case
        return when (BundleError.values().firstOrNull { error ->
            error.name.equals(invoke, ignoreCase = true)
        } ?: BundleError.SystemError) {
            BundleError.RevokeCoBrandCardBindFail,
            BundleError.GrantIncorrect ->
                ErrorDialogType.SystemTempError
            // Only NotFound yields the plain system error dialog.
            BundleError.NotFound ->
                ErrorDialogType.SystemError
            else ->
                ErrorDialogType.SystemFatalError
        }
    }
}

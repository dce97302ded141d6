package app.wallet.ui

import androidx.activity.OnBackPressedCallback
import com.garravio.sdk.wallet.ConfirmDialogFragment
import com.garravio.sdk.wallet.PasscodeResetFragment

/**
 * Invoked when passcode reset flow completes.
 * Shows the reset success dialog, noting when biometrics could not be set up.
 */
@Suppress("ImplicitNullableNotNullCast")
class PasscodeResetResultHandler(
    private val fragment: PasscodeResetFragment,
    private val callback: OnBackPressedCallback,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        val dialog = ConfirmDialogFragment()
        dialog.title = fragment.getString(StringResources.passcode_reset_success)
        // The reset is always reported as successful. A false result only adds a note that
        // biometrics could not be set up.
        if (!success) {
            dialog.message = fragment.getString(StringResources.passcode_reset_biometrics_fail)
        }
        // The listener receives the back-press callback for handling the dialog's outcome.
        dialog.listener = PasscodeResetDialogListener(fragment, callback)
        dialog.show(fragment.requireActivity().supportFragmentManager, "wallet.confirm")
    }
}

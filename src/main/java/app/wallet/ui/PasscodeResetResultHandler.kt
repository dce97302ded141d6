package app.wallet.ui

import androidx.activity.OnBackPressedCallback
import com.garravio.sdk.wallet.ConfirmDialogFragment
import com.garravio.sdk.wallet.ResetPasscodeFragment

/**
 * Invoked when passcode reset flow completes.
 * Shows the reset success dialog, noting when biometrics could not be set up.
 */
internal class PasscodeResetResultHandler(
    private val fragment: ResetPasscodeFragment,
    private val callback: OnBackPressedCallback,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        val dialog = ConfirmDialogFragment()
        dialog.title = fragment.getString(StringResources.passcode_reset_success)
        // The reset is always reported as successful. A false result only adds a note that
        // biometrics could not be set up.
        if (!success) {
            dialog.description = fragment.getString(StringResources.passcode_reset_biometrics_fail)
        }
        // The button goes on as a back press on the reset screen does.
        dialog.callback = BackPressPopOrReplaceLambda(fragment, callback)
        dialog.show(fragment.requireActivity().supportFragmentManager, "wallet.confirm")
    }
}

/*
 * After a passcode reset, shows a confirm dialog titled with the success text. It adds a
 * biometrics-failure description only when biometricsUpdated is false.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmDialogFragment
import com.garravio.sdk.wallet.ModifyPasscodeFragment

class ResetSuccessLambda(val fragment: ModifyPasscodeFragment) : (Boolean) -> Unit {
    override fun invoke(biometricsUpdated: Boolean) {
        val d = ConfirmDialogFragment();
        val string: String = fragment.getString(StringResources.passcode_reset_success);
        d.title = string
        if (!biometricsUpdated) {
            d.description = fragment.getString(StringResources.passcode_reset_biometrics_fail)
        }
        // The button leaves the screen as a back press does.
        d.callback = { fragment.requireActivity().onBackPressedDispatcher.onBackPressed() }
        // The dialog is shown on the activity's fragment manager, not the fragment's child
        // manager, under the tag wallet.confirm.
        d.show(fragment.requireActivity().getSupportFragmentManager(), "wallet.confirm");
    }
}

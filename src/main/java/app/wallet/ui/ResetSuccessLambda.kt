package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmDialogFragment
import com.garravio.sdk.wallet.PassCodeFragment3

/**
 * Shows the reset-success dialog. A description is added only when the biometrics could not be
 * updated.
 */
class ResetSuccessLambda(val fragment: PassCodeFragment3) : (Boolean) -> Unit {
    override fun invoke(biometricsUpdated: Boolean) {
        val d = ConfirmDialogFragment();
        val string: String = fragment.getString(StringResources.passcode_reset_success);
        d.setTitle(string);
        if (!biometricsUpdated) {
            d.setDescription(fragment.getString(StringResources.passcode_reset_biometrics_fail));
        }
        d.setCallback(VerificationRequest(fragment));
        // The dialog is shown under the "wallet.confirm" tag.
        d.show(fragment.requireActivity().getSupportFragmentManager(), "wallet.confirm");
    }
}

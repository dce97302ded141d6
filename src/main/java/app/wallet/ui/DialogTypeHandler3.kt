package app.wallet.ui

import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.ForgetVerifyDialogFragment

/** Shows the error message dialog given the dialog type. */
internal class ForgetVerifyDialogListener(
    private val fragment: ForgetVerifyDialogFragment,
) : ((DialogType) -> Unit) {
    override fun invoke(dialogType: DialogType) {
        // Throws if the fragment has no activity, because requireActivity is used.
        fragment.requireActivity().showVerifyError(dialogType)
    }
}

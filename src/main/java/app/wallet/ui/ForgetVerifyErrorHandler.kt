/*
 * Function object that turns a DialogType into a verify-error display on the fragment's host
 * activity.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.ForgetVerifyDialogFragment

class ForgetVerifyErrorHandler(private val fragment: ForgetVerifyDialogFragment) :
    Function1<DialogType, Unit> {
    override fun invoke(dialogType: DialogType) {
        // requireActivity throws if the fragment is not attached, so this must only run while
        // attached.
        val activity: FragmentActivity = fragment.requireActivity()
        activity.showVerifyError(dialogType)
    }
}

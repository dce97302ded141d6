/*
 * Dismiss handler for an add-card bottom sheet. It first calls setResultAndFinish with SystemError
 * on the given activity, then dismisses the stored sheet.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.AddCreditCardBottomSheet
import com.garravio.sdk.wallet.WalletResultCode

internal class ErrorDialogDismissAction(
    private val dialog: AddCreditCardBottomSheet,
) : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.SystemError)
        dialog.dismiss()
    }
}

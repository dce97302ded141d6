/*
 * Activity callback that dismisses the captured bottom sheet and ignores the activity it receives.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.AddCreditCardBottomSheet

internal class DismissSheetAction(private val sheet: AddCreditCardBottomSheet) :
    (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        sheet.dismiss()
    }
}

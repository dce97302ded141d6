package app.wallet.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.VerifySmsDialog

/**
 * Button index 0 sends the verification code. Any other index dismisses the
 * sheet and finishes the activity when its back stack is empty.
 */
class SheetButtonListener(val sheet: VerifySmsDialog, val buttonIndex: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (buttonIndex == 0) {
            sheet.smsViewModel.sendCode()
        } else {
            sheet.dismiss()
            // requireActivity throws if the sheet has no host activity.
            val activity: FragmentActivity = sheet.requireActivity()
            // The activity is finished only when no back stack entries remain; otherwise it stays
            // open.
            if (activity.supportFragmentManager.backStackEntryCount <= 0) {
                activity.setResultAndFinish()
            }
        }
    }
}

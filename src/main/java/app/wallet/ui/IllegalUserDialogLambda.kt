/*
 * Ends the given activity with the IllegalUser result code, as a reusable function object.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

object IllegalUserDialogLambda : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity): Unit =
        activity.setResultAndFinish(code = WalletResultCode.IllegalUser)
}

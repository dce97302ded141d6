/*
 * A single shared action that hands WalletResultCode.SystemError to setResultAndFinish on the
 * given activity.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

object SystemErrorResultAction : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.SystemError)
    }
}

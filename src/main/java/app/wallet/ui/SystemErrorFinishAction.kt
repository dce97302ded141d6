/*
 * Stateless action that finishes the given activity through setResultAndFinish with
 * WalletResultCode.SystemError.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

object SystemErrorFinishAction : Function1<FragmentActivity, kotlin.Unit> {
    override fun invoke(activity: FragmentActivity) {
        setResultAndFinish(activity, WalletResultCode.SystemError)
    }
}

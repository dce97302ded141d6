/*
 * Invoked with an activity, it hands PayResultError to that activity's setResultAndFinish.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

private object ShowPayResultError : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.PayResultError)
    }
}

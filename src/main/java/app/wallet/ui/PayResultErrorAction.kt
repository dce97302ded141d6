package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

/**
 * Finishes the given activity with the pay-result-error code.
 */
object PayResultErrorAction : Function1<FragmentActivity, Unit> {
    /**
     * The object is a Function1, so it can be passed wherever a (FragmentActivity) -> Unit
     * callback is expected.
     */
    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.PayResultError)
    }
}

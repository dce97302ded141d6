package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

/**
 * A callback that finishes the given activity through setResultAndFinish with
 * WalletResultCode.SystemError, two null arguments and 6.
 */
object ShowSystemErrorLambda : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        setResultAndFinish(activity, WalletResultCode.SystemError, null, null, 6);
    }
}

/*
 * Reusable activity callback that ends the activity through setResultAndFinish with a SystemError
 * result code.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

object FinishWithSystemErrorAction : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        setResultAndFinish(
            activity = activity,
            result = WalletResultCode.SystemError,
        )
    }
}

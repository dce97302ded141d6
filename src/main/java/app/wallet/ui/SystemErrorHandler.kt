/*
 * Finishes the given activity, setting the SystemError wallet result code first.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

internal object SystemErrorHandler :
    Function1<FragmentActivity, Unit> {
    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.SystemError)
    }
}

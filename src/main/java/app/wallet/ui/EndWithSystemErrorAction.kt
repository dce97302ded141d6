/*
 * Shared action that ends the given activity with the SystemError result code through
 * setResultAndFinish.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

object EndWithSystemErrorAction : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        activity.setResultAndFinish(WalletResultCode.SystemError)
    }
}

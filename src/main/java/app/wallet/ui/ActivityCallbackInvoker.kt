/*
 * Wraps a WalletFailure as an activity callback that hands the activity to its action.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletFailure

internal class ActivityCallbackInvoker(private val host: WalletFailure) :
    (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        host.action(activity)
    }
}

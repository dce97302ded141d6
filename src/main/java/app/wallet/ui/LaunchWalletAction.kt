/*
 * Callback that, when invoked, moves the wallet fragment's host activity to a fresh
 * ConfirmToPayFragment in Replace mode; requireActivity throws if the fragment is detached.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.WalletFragment

internal class LaunchWalletAction(private val fragment: WalletFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        activity.navigateWithStrategy(
            fragment = ConfirmToPayFragment(),
            strategyTag = NavigationMode.Replace,
        )
    }
}

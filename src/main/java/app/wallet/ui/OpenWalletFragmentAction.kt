/*
 * When invoked, this action opens a new SettingsFragment from the given fragment's activity with
 * PopStackAndAdd navigation, tagged with SettingsFragment's class name.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.SettingsFragment

class OpenWalletFragmentAction(private val fragment: SettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity()
            .navigateWithStrategy(
                SettingsFragment(),
                strategyTag = NavigationMode.PopStackAndAdd,
                tag = SettingsFragment::class.java.name
            )
    }
}

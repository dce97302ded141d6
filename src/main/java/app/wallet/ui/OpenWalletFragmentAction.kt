package app.wallet.ui

import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.SettingsEntryFragment
import com.garravio.sdk.wallet.SettingsFragment

/**
 * Shows SettingsFragment with PopStackAndAdd, tagged with its class name.
 */
class OpenWalletFragmentAction(private val fragment: SettingsEntryFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached when invoked.
        fragment.requireActivity()
            .navigateWithStrategyDefaults(
                fragment = SettingsFragment(),
                strategy = NavigationMode.PopStackAndAdd,
                identificationTag = SettingsFragment::class.java.name
            )
    }
}

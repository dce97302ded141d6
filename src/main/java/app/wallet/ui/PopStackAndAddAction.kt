/*
 * Opens a new settings screen on the given activity with the PopStackAndAdd strategy, using the
 * settings class's fully qualified name as the tag.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.SettingsFragment

object PopStackAndAddAction : (FragmentActivity) -> Unit {
    override fun invoke(act: FragmentActivity) {
        act.navigateWithStrategy(
            SettingsFragment(),
            strategyTag = NavigationMode.PopStackAndAdd,
            tag = SettingsFragment::class.java.name
        )
    }
}

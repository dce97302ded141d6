package app.wallet.ui

import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.StoredValueFragment

class NavigateAddStackAction(private val host: StoredValueFragment) : () -> Unit {
    override fun invoke() {
        // ManageFragment is pushed onto the back stack, then the stored-value view model is reset.
        host.requireActivity().navigateTo(ManageFragment(), mode = NavigationMode.AddStack)
        host.getStoredValueViewModel().reset()
    }
}

package app.wallet.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

private fun FragmentActivity.navigateTo(fragment: Fragment, mode: NavigationMode) = navigateWithStrategy(fragment, strategyTag = mode)

private fun StoredValueFragment.getStoredValueViewModel() = storedValueViewModel

/**
 * Clears the one-shot events, so none of them fires again when the page is shown anew.
 */
private fun StoredValueViewModel.reset() = resetFlags()

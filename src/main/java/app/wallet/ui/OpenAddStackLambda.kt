package app.wallet.ui

import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.StoredValueFragment

class OpenAddStackLambda(
    private val fragment: StoredValueFragment,
) : () -> Unit {
    /**
     * Navigation to ManageFragment in AddStack mode happens before the view model is told manage
     * opened.
     */
    override fun invoke() {
        fragment.requireActivity().navigateWithStrategy(
            ManageFragment(), strategyTag = NavigationMode.AddStack
        )
        fragment
            .storedValueViewModel.onManageOpened()
    }
}

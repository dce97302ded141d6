package app.wallet.ui

import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PayOfflineFragment

internal class OpenAddCardAction(
	private val owner: PayOfflineFragment,
) : () -> Unit {
	/**
	 * Opens card management on the back stack.
	 */
	override fun invoke() {
		val activity = owner.requireActivity()
		activity.navigateWithStrategy(
			ManageFragment(),
			strategyTag = NavigationMode.AddStack,
		)
		val offlineViewModel = owner.offlineViewModel
		// The one-shot states are cleared right after navigation, not when that screen closes.
		offlineViewModel.clearState()
	}
}

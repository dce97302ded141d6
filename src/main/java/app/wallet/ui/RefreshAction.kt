package app.wallet.ui

import com.garravio.sdk.wallet.PayCodeRefresher
import com.garravio.sdk.wallet.PayOfflineFragment

/**
 * Refresh action for [PayOfflineFragment]: asks the fragment's view model to refresh.
 */
class RefreshAction(val fragment: PayOfflineFragment) : Function0<Unit> {
    /**
     * Each call asks for a new refresh, and nothing here limits repeated calls.
     */
    override fun invoke() { fragment.offlineViewModel.refresh() }
}

/**
 * A missing grant shows the error state; otherwise the page state is refreshed.
 */
private fun PayOfflineViewModel.refresh() = PayCodeRefresher(this)()

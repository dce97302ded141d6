/*
 * Saves a page number as the current card index in the view model's page state, using defaultState
 * when no state is set.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.StoredValueFragment

class PageNumberUpdater(private val walletFragment: StoredValueFragment) : (Int) -> Unit {
    override fun invoke(page: Int) {
        val viewModel = walletFragment.storedValueViewModel
        val vm = viewModel.pageState.value ?: viewModel.defaultState
        val onlineState = vm.onlineState
        // A null onlineState stays null, so the page number is not kept.
        val updatedOnlineState = onlineState?.copy(currentCardIndex = page)
        viewModel.pageState.value = vm.copy(onlineState = updatedOnlineState)
    }
}

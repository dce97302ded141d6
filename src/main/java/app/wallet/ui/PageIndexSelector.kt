/*
 * Records the chosen card index in the stored-value page state, starting from defaultState when
 * none is set, then calls updateLimitFlag.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.StoredValueFragment

class PageIndexSelector(private val screen: StoredValueFragment) : (Int) -> Unit {
    override fun invoke(selectedIndex: Int): Unit {
        val cardState = screen.storedValueViewModel
        cardState.pageState.value = (cardState.pageState.value ?: cardState.defaultState).copy(currentCardIndex = selectedIndex)
        cardState.updateLimitFlag()
    }
}

/*
 * Renders one lazy-list row: render takes the item at index and draws a CardListItem in the
 * theme's primary color with all three callbacks.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemsRenderer(
    private val items: List<CreditCardManageItemData>,
    private val stateHolder: WalletThemeColor,
    private val onSelected: (CreditCardManageItemData) -> Unit,
    private val onEdited: (CreditCardManageItemData) -> Unit,
    private val onDeleted: (CreditCardManageItemData) -> Unit
) {

    @Composable
    fun LazyItemScope.render(index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        CardListItem(item, stateHolder.primary, onSelected, onEdited, onDeleted)
    }
}

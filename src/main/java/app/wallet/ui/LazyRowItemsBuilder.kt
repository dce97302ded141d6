/*
 * Fills a lazy list with one entry per card. Each entry is drawn by _CampaignSwipeCardItem, which
 * renders the card through creditCardItem.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

class LazyRowItemsBuilder(
    private val items: List<CreditCardDataItem>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The list is read by index, so with an empty list count is zero and no entries are added.
        scope.items(
            count = items.size
        ) { index ->
            val item = items[index]
            _CampaignSwipeCardItem(item = item, index = index, allItems = items)
        }
    }
}

/**
 * One card of the row. index is its place in allItems.
 */
@Composable
fun _CampaignSwipeCardItem(item: CreditCardDataItem, index: Int, allItems: List<CreditCardDataItem>) = creditCardItem(item)

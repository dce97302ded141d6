package app.wallet.ui

import androidx.compose.foundation.lazy.LazyListScope

class LazyRowItemsBuilder(
    private val items: List<CreditCardDataItem>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each cell receives its item, its index and the full list.
        scope.items(
            count = items.size
        ) { index ->
            val item = items[index]
            _CampaignSwipeCardItem(item = item, index = index, allItems = items)
        }
    }
}

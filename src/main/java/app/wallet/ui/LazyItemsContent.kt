/*
 * Draws the credit card row for a lazy list index; an index out of range throws.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class LazyItemsContent(
    private val items: List<CreditCardDataItem>) {
    @Composable
    fun LazyItemScope.Content(index: Int) = creditCardItem(items[index])
}

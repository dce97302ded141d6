/*
 * Restartable content for cardListItem. It captures one item's data, its index and three click
 * callbacks. On each invoke it passes them straight back to cardListItem, along with the stored
 * changed flags with bit 1 set.
 */
package app.wallet.ui

import androidx.compose.runtime.Composer

// Re-runs the card list item with the captured arguments when its scope restarts.
class ComposeContentLambda(
    val state: CreditCardManageItemData,
    val index: Int,
    private val onFirstClick: (CreditCardManageItemData) -> Unit,
    private val onSecondClick: (CreditCardManageItemData) -> Unit,
    private val onThirdClick: (CreditCardManageItemData) -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        cardListItem(
            data = state,
            index = index,
            onFirstClick = onFirstClick,
            onSecondClick = onSecondClick,
            onThirdClick = onThirdClick,
            composer,
            changed or 1
        )
    }
}

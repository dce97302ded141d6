package app.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Composable calls in their compiled form, with the composer and the change flags given, as the
 * restart lambdas of this package make them; each runs the composable that it names in composer.
 */
@Suppress("UNCHECKED_CAST")
private fun callComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)

fun creditCardItem(item: CreditCardDataItem, composer: Composer, changed: Int) =
    callComposable(composer, changed) { creditCardItem(item) }

fun selectableCard(data: StoredValueCardDataItem, enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    callComposable(composer, changed) { selectableCard(data, enabled, onClick) }

/**
 * One card of the management page in the default theme's primary colour; the clicks are set
 * default, instalments and delete. index is the card's place in the list.
 */
fun cardListItem(
    data: CreditCardManageItemData,
    index: Int,
    onFirstClick: (CreditCardManageItemData) -> Unit,
    onSecondClick: (CreditCardManageItemData) -> Unit,
    onThirdClick: (CreditCardManageItemData) -> Unit,
    composer: Composer,
    changed: Int,
) = callComposable(composer, changed) {
    CardListItem(data, WalletThemeColor().primary, onFirstClick, onSecondClick, onThirdClick)
}

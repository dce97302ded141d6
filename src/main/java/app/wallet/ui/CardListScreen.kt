/*
 * Draws the credit card management page as one lazy column with 12 dp padding and spacing. It
 * shows an empty-list message when loaded cards are none, then one row per card drawn by
 * LazyItemsRenderer, then one outlined button per add option. CardListItem lays out a single card:
 * the issuer line with expiry flag and brand logo, an optional tag, the grouped number, and a row
 * of set default, instalment and delete links. Clickable text takes the given primary colour, and
 * the rest uses fixed colour resources.
 */
package app.wallet.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garravio.sdk.wallet.CardBrand

/**
 * The credit card management page: the user's cards (null until loaded), then one row per way to
 * add a card. A card row can be made the default, deleted, or opened for instalments.
 */
@Composable
internal fun CardListScreen(
    cards: List<CreditCardManageItemData>?,
    paymentOptions: List<AddCardEntry>,
    colorState: WalletThemeColor,
    onAddClicked: (String) -> Unit,
    onSetDefault: (CreditCardManageItemData) -> Unit,
    onDelete: (CreditCardManageItemData) -> Unit,
    onInstallment: (CreditCardManageItemData) -> Unit,
) {
    // A null list means the cards are not loaded yet and is treated as empty here, so no card rows
    // are drawn; only the check below tells null from empty.
    val list = cards.orEmpty()
    // The renderer gets the callbacks in the order set default, instalment, delete, which differs
    // from this function's parameter order, so reordering either side swaps the actions.
    val renderer = LazyItemsRenderer(list, colorState, onSetDefault, onInstallment, onDelete)
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The empty message appears only for a loaded list with no cards; while cards is null the
        // page shows only the add entries. For an empty list and two options the column holds
        // three items.
        if (cards != null && cards.isEmpty()) {
            item {
                Text(
                    text = stringResource(StringResources.credit_card_manage_empty),
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    color = colorResource(ColorIds.black_700),
                    fontSize = dpToSp(13.dp),
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Each lazy item is drawn by the renderer from its index into list, so list and the
        // renderer must come from the same value.
        items(list.size) { index ->
            with(renderer) { render(index) }
        }
        // The add entries follow the cards: the providers in order, the default form last.
        items(paymentOptions.size) { index ->
            val option = paymentOptions[index]
            // Each option is a 44 dp button outlined in the primary colour, and a click passes
            // only the option's provider string, not its title.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .border(1.dp, Color(colorState.primary), RoundedCornerShape(4.dp))
                    .clickableModifier { onAddClicked(option.provider) },
                contentAlignment = Alignment.Center,
            ) {
                Text(text = option.title, color = Color(colorState.primary), fontSize = dpToSp(14.dp))
            }
        }
    }
}

/**
 * One card of the management page: issuer, co-brand tag, masked number and brand, with its
 * default, instalment and delete entries drawn in primaryColor.
 */
@Composable
internal fun CardListItem(
    item: CreditCardManageItemData,
    primaryColor: Int,
    onSelected: (CreditCardManageItemData) -> Unit,
    onEdited: (CreditCardManageItemData) -> Unit,
    onDeleted: (CreditCardManageItemData) -> Unit,
) {
    // The background and the border share the same 8 dp rounded shape, so the border follows the
    // corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorIds.black_100), RoundedCornerShape(8.dp))
            .border(1.dp, colorResource(ColorIds.black_300), RoundedCornerShape(8.dp))
            .padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The bank name takes the remaining width through weight and is clipped to one line,
            // which keeps the expired label and brand logo at the right end.
            Text(
                text = item.bank,
                modifier = Modifier.weight(1f),
                color = colorResource(ColorIds.black_900),
                fontWeight = FontWeight.Bold,
                fontSize = dpToSp(14.dp),
                maxLines = 1,
            )
            if (item.isExpired) {
                Text(
                    text = stringResource(StringResources.credit_card_expired),
                    color = colorResource(ColorIds.red_500),
                    fontSize = dpToSp(12.dp),
                )
            }
            // The raw cardBrand string picks the logo through CardBrand.fromValue and is also used
            // as the content description.
            Image(
                painter = cardBrandPainter(CardBrand.fromValue(item.cardBrand)),
                contentDescription = item.cardBrand,
                contentScale = ContentScale.Fit,
                modifier = Modifier.padding(start = 8.dp).width(30.dp),
            )
        }
        // The co-brand tag line is drawn only when tag is non-null.
        item.tag?.let { tag ->
            Text(text = tag, color = colorResource(ColorIds.black_700), fontSize = dpToSp(11.dp))
        }
        // The number parts are joined with single spaces, so parts "****" and "1234" show as "****
        // 1234".
        Text(
            text = item.cardNumber.joinToString(" "),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(ColorIds.black_800),
            fontSize = dpToSp(16.dp),
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The default card shows its label; any other card offers to become the default.
            if (item.isDefault) {
                Text(
                    text = stringResource(StringResources.default_credit_card),
                    color = colorResource(ColorIds.black_600),
                    fontSize = dpToSp(13.dp),
                )
            } else {
                Text(
                    text = stringResource(R.string.credit_card_set_default),
                    modifier = Modifier.clickableModifier { onSelected(item) },
                    color = Color(primaryColor),
                    fontSize = dpToSp(13.dp),
                )
            }
            // The instalment link shows only for cards flagged with an instalment entry, and a
            // click calls onEdited.
            if (item.hasInstalmentEntry) {
                Text(
                    text = stringResource(StringResources.credit_card_installment_entry),
                    modifier = Modifier.clickableModifier { onEdited(item) },
                    color = Color(primaryColor),
                    fontSize = dpToSp(13.dp),
                )
            }
            // The weighted Box fills the width the other links leave and aligns delete to its end,
            // so delete sits at the row's right edge whichever links come before it.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                Text(
                    text = stringResource(StringResources.delete_credit_card),
                    modifier = Modifier.clickableModifier { onDeleted(item) },
                    color = colorResource(ColorIds.black_700),
                    fontSize = dpToSp(13.dp),
                )
            }
        }
    }
}

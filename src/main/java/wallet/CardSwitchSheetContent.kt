/*
 * Draws the card switch sheet from caller-supplied data and keeps no state of its own. The caller
 * passes the cards, the selected index and the share of height to fill. Taps are reported back as
 * the tapped row's index through onSelect, and the close icon calls onClose. The caller is
 * expected to update selectedIndex so the check mark moves on recomposition.
 */
package wallet

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardSwitchData
import app.wallet.ui.DrawableIds
import app.wallet.ui.StoredValueSwitchData
import app.wallet.ui.Toggleable
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.clickableModifier
import app.wallet.ui.dpToSp
import coil.compose.AsyncImage

/**
 * The card switch sheet: a title with a close icon over the list of cards, the selected one
 * checked in the theme's primary colour. A disabled card is dimmed and cannot be picked.
 */
@Composable
fun CardSwitchSheetContent(
    heightFraction: Float,
    themeColor: WalletThemeColor?,
    title: String?,
    selectedIndex: Int?,
    items: List<Toggleable<*>>?,
    onClose: () -> Unit,
    onSelect: (Int) -> Unit,
) {
    // heightFraction is the share of the available height the sheet fills; 0.6 fills 60 percent.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(heightFraction)) {
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null title shows as empty text. SpaceBetween keeps the close icon at the right
            // edge.
            Text(text = title.orEmpty(), color = colorResource(ColorIds.black_900), fontSize = dpToSp(16.dp))
            Image(
                painter = painterResource(DrawableIds.icon_common_close),
                contentDescription = "",
                modifier = Modifier.size(24.dp).clickableModifier { onClose() },
                colorFilter = ColorFilter.tint(colorResource(ColorIds.black_900))
            )
        }
        LazyColumn {
            // Null items draw an empty list. The index passed to onSelect is the row's position in
            // this list.
            itemsIndexed(items.orEmpty()) { index, item ->
                val enabled = item.isEnabled()
                // A disabled row is drawn at half opacity, and its enabled flag is passed to
                // clickableModifier.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp)
                        .alpha(if (enabled) 1f else 0.5f)
                        .clickableModifier(enabled) { onSelect(index) }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The when draws the row's icon as it runs and also yields the title and info.
                    // Any other Toggleable type gets no icon and blank texts.
                    val (title, info) = when (item) {
                        is CreditCardSwitchData -> {
                            // A credit card's icon is a drawable resource.
                            Image(painter = painterResource(item.iconSource), contentDescription = "", modifier = Modifier.size(30.dp))
                            item.title to item.info
                        }
                        is StoredValueSwitchData -> {
                            // A stored value's icon is loaded by coil from iconSource. The default
                            // member card image shows while it loads and when it fails.
                            AsyncImage(
                                model = item.iconSource,
                                contentDescription = "",
                                modifier = Modifier.size(30.dp),
                                placeholder = painterResource(DrawableIds.member_card_default),
                                error = painterResource(DrawableIds.member_card_default)
                            )
                            item.title to item.info
                        }
                        else -> "" to ""
                    }
                    // weight(1f) lets the texts take the free width, pushing the check mark to the
                    // row's end.
                    Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                        Text(text = title, color = colorResource(ColorIds.black_900), fontSize = dpToSp(14.dp))
                        Text(text = info, color = colorResource(ColorIds.black_600), fontSize = dpToSp(12.dp))
                    }
                    // The check mark appears only where the index equals selectedIndex. A null or
                    // out-of-range selectedIndex marks no row.
                    if (index == selectedIndex) {
                        // The check is tinted with the theme's primary colour, or black_900 when
                        // themeColor is null.
                        Image(
                            painter = painterResource(DrawableIds.check),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp),
                            colorFilter = ColorFilter.tint(themeColor?.let { Color(it.primary) } ?: colorResource(ColorIds.black_900))
                        )
                    }
                }
            }
        }
    }
}

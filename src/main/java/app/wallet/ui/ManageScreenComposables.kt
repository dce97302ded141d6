/*
 * Builds the wallet's management screen in Compose. `storedValueScreen` applies the wallet palette
 * and stacks three blocks in one scrolling column: the stored-value section, the credit card
 * section and the navigation grid. Data flows down as a `StoredValueCardsData` and a list of
 * `CreditCardDataItem`. User actions flow back up through callbacks: a card index, a
 * `ManageAction`, or a card uuid. No selection state is held here: `storedValueList` only reports
 * the tapped index, so the highlight changes only after the caller passes the new `selectedIndex`
 * back in.
 */
package app.wallet.ui

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.wallet.ui.ColorIds
import app.wallet.ui.DrawableIds
import app.wallet.ui.StringResources
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.garravio.sdk.wallet.CardBrand
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.ManageAction

/**
 * Shows one stored-value card in full, with the thumbnail on the left and the number and balance
 * rows on the right. A null item renders placeholders: the default card image, "-" for the number,
 * and the TWD symbol followed by "-" for the amount.
 */
@Composable
fun storedValueCard(item: StoredValueCardDataItem?) {
    Row(modifier = Modifier.padding(16.dp)) {
        Surface(
            shape = RoundedCornerShape(5.dp),
            border = BorderStroke(
                width = 1.dp,
                color = colorResource(id = ColorIds.black_300)
            )
        ) {
            // With a null item the model is null. Placeholder and error use the same drawable, so
            // a loading, failed or missing image all look alike. FillHeight scales the image to
            // the 54dp height inside the 82dp-wide frame.
            AsyncImage(
                model = item?.imageUrl,
                contentDescription = "",
                modifier = Modifier
                    .height(54.dp)
                    .width(82.dp),
                placeholder = painterResource(id = DrawableIds.member_card_default),
                error = painterResource(id = DrawableIds.member_card_default),
                contentScale = ContentScale.FillHeight
            )
        }

        Column(modifier = Modifier.padding(start = 10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The 78dp label width is used for every label here and in `storedValueItem`, so
                // the values start in one aligned column.
                Text(
                    text = stringResource(id = StringResources.stored_value_card_number),
                    modifier = Modifier.width(78.dp),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(11.dp),
                    lineHeight = dpToSp(16.dp)
                )
                // A long number stays on one line and ends in an ellipsis. `storedValueItem` shows
                // the same field with no line limit.
                Text(
                    text = item?.cardNumber ?: "-",
                    color = colorResource(id = ColorIds.black_800),
                    fontSize = dpToSp(16.dp),
                    lineHeight = dpToSp(24.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = StringResources.stored_value_amount),
                    modifier = Modifier.width(78.dp),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(11.dp),
                    lineHeight = dpToSp(16.dp)
                )
                // The fallback joins the TWD symbol and "-" with one space, which is the same
                // symbol-space-number shape `formatAmount` produces.
                Text(
                    text = item?.moneyText ?: listOf(CurrencyUnit.TWD.symbol, "-").joinToString(" "),
                    color = MaterialTheme.colors.surface,
                    fontSize = dpToSp(16.dp),
                    lineHeight = dpToSp(24.dp)
                )
            }
        }
    }
}

/**
 * Shows `navigationItems` as a three-column grid, and each cell reports that item's
 * `ManageAction`. Each cell is also 110dp tall, so the three current items fill exactly one row. A
 * fourth item would start a second row that only shows by scrolling inside the fixed-height grid.
 */
@Composable
fun itemGrid(modifier: Modifier = Modifier, onItemClick: (ManageAction) -> Unit) {
    // This grid sits inside a vertically scrolling Column. The fixed 110dp height gives it a
    // bounded height, which a vertical lazy grid needs to measure there.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .background(colorResource(id = ColorIds.black_100), shape = RoundedCornerShape(4.dp))
    ) {
        // Items are addressed by position, and `it` always runs from 0 to size minus 1, so the
        // lookup below stays in range.
        items(navigationItems.size) {
            val item = navigationItems[it]
            // The label is resolved once here. `iconLabel` uses it both as the visible text and as
            // the icon's content description.
            iconLabel(
                iconRes = item.drawableInt,
                label = stringResource(id = item.titleId),
                onClick = { onItemClick(item.type) }
            )
        }
    }
}

/**
 * One grid cell: a 24dp icon above a centered label, with the whole column acting as the click
 * target.
 */
@Composable
fun iconLabel(iconRes: Int, label: String, onClick: () -> Unit) {
    // The cell takes its column's width. Its 110dp height matches the grid's height, so one row
    // fills the grid.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp)
            .clickableModifier { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The tint replaces the drawable's own colors with black_900, the same color as the label
        // below it.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = label,
            contentScale = ContentScale.FillHeight,
            colorFilter = ColorFilter.tint(colorResource(id = ColorIds.black_900)),
            modifier = Modifier
                .height(24.dp)
                .width(24.dp)
        )
        Text(
            text = label,
            color = colorResource(id = ColorIds.black_900),
            fontSize = dpToSp(13.dp),
            lineHeight = dpToSp(20.dp),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A 124x77dp credit card tile. It holds the bank name with an optional default badge, an optional
 * tag chip, the card number, and a brand icon laid over the bottom-end corner.
 */
@Composable
fun creditCardItem(item: CreditCardDataItem) {

    Box(
        modifier = Modifier
            .height(77.dp)
            .width(124.dp)
            .border(1.dp, colorResource(id = ColorIds.black_300), RoundedCornerShape(8.dp))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // `weight(1f)` gives the bank name whatever width the badge leaves. A long bank
                // name is cut with an ellipsis instead of pushing the badge out of the tile.
                Text(
                    text = item.bank,
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = ColorIds.black_900),
                    fontWeight = FontWeight.Bold,
                    fontSize = dpToSp(12.dp),
                    lineHeight = dpToSp(18.dp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )

                // Without the badge, the bank name still fills the row through its weight.
                if (item.isDefault) {
                    Text(
                        text = stringResource(id = StringResources.default_credit_card),
                        color = colorResource(id = ColorIds.black_600),
                        fontSize = dpToSp(11.dp),
                        lineHeight = dpToSp(18.dp)
                    )
                }
            }

            // With a null tag no chip is drawn, and the card number moves up directly under the
            // bank row.
            item.tag?.let { tag ->
                Text(
                    text = tag,
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(11.dp),
                    lineHeight = dpToSp(18.dp),
                    modifier = Modifier
                        .background(
                            colorResource(id = ColorIds.black_300),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 4.dp)
                )
            }

            // The card number is shown exactly as given. This code does no masking or formatting.
            Text(
                text = item.cardNumber,
                color = colorResource(id = ColorIds.black_700),
                fontSize = dpToSp(12.dp),
                lineHeight = dpToSp(18.dp)
            )
        }

        // This is drawn after the Column in the same Box, so the brand icon overlays the card's
        // bottom-end corner. Its 8dp end and bottom padding matches the Column's inner padding.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
            // An unrecognized brand gives null from `lookup`, and no icon is shown.
            CardBrand.fromValue(item.cardBrand)?.let {
                // This `when` is an expression with no `else`, so these four branches cover every
                // `CardBrand` case. A new case needs its own branch here.
                val iconRes = when (it) {
                    CardBrand.MasterCard -> DrawableIds.icon_master
                    CardBrand.Visa -> DrawableIds.icon_visa
                    CardBrand.UnionPay -> DrawableIds.icon_unionpay
                    CardBrand.JCB -> DrawableIds.icon_jcb
                }

                // The width is set before the padding, so the 30dp includes the 8dp end padding.
                // That leaves 22dp for the icon, and Fit scales it to that width.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .width(30.dp)
                        .padding(end = 8.dp, bottom = 8.dp)
                )
            }
        }
    }
}

/**
 * Credit card block: a header row linking to card management, then either an empty placeholder or
 * a horizontal row of card tiles.
 */
@Composable
fun creditCardSection(
    list: List<CreditCardDataItem>,
    onClick: (ManageAction) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(id = ColorIds.black_100), shape = RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Top
    ) {
        clickableRow(
            title = stringResource(id = StringResources.manage_credit_card_section_title),
            value = stringResource(id = StringResources.manage_credit_card_entry),
            onClick = { onClick(ManageAction.CreditCardManage) }
        )

        // Both the empty placeholder and the header row open the same `CreditCardManage` action.
        if (list.isEmpty()) {
            emptyState(onClick = { onClick(ManageAction.CreditCardManage) })
        } else {
            // Horizontal scrolling is allowed inside the screen's vertical scroll. The 32dp top
            // and bottom padding and the 12dp gaps frame the 77dp tiles.
            LazyRow(
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = 32.dp,
                    end = 16.dp,
                    bottom = 32.dp
                ),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Items are keyed by position, so a reordered list recomposes its tiles by index.
                items(list.size) {
                    creditCardItem(item = list[it])
                }
            }
        }
    }
}

/**
 * Stored-value block: a header linking to member cards, then the card display from
 * `storedValueList`, then `storedValueItem`. With two or more cards, `storedValueItem` adds a
 * details block for the selected card; it always adds the action button. A thumbnail tap reports
 * its index, and the button reports the shown card's uuid.
 */
@Composable
fun storedValueSection(
    manage: StoredValueCardsData?,
    onStoredValueIndexSelect: (index: Int) -> Unit,
    onNavigateItemClick: (ManageAction) -> Unit,
    onStoredValueClicked: (uuid: String?) -> Unit,
    modifier: Modifier = Modifier
) {
    // `selectedIndex` is used directly as a list position, so it must lie between 0 and size minus
    // 1. For example, with three cards and a null index, the carousel highlights nothing, while
    // the details and the button use card 0.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = ColorIds.black_100),
                shape = RoundedCornerShape(4.dp)
            ),
        verticalArrangement = Arrangement.Top
    ) {

        // The header's value and arrow open the `MemberCards` action.
        clickableRow(
            title = stringResource(id = StringResources.manage_stored_value_section_title),
            value = stringResource(id = StringResources.manage_member_cards_entry),
            onClick = { onNavigateItemClick(ManageAction.MemberCards) }
        )

        // A null `manage` is treated as an empty card list, so the section still renders with its
        // placeholder card and action button.
        val storedValueList = manage?.list ?: emptyList()

        // 儲值卡列表
        storedValueList(list = storedValueList,
            selectedIndex = manage?.selectedIndex,
            onSelect = onStoredValueIndexSelect)

        // 儲值卡
        storedValueItem(
            selected = storedValueList.size > 1,
            item = if (storedValueList.isEmpty()) null else storedValueList[manage?.selectedIndex
                ?: 0],
            onClick = onStoredValueClicked)
    }
}

/**
 * One carousel thumbnail. A tap always calls `onClick`, even on the card that is already selected.
 */
@Composable
fun selectableCard(item: StoredValueCardDataItem?, selected: Boolean, onClick: () -> Unit) {
    // The selected thumbnail is 54dp tall, fully opaque and raised by 5dp. The others are 40dp and
    // half transparent. The row centers them vertically, so the height difference stays symmetric.
    val cardHeight = if (selected) 54.dp else 40.dp
    Surface(
        modifier = Modifier.alpha(if (selected) 1f else 0.5f),
        shape = RoundedCornerShape(if (selected) 5.dp else 3.dp),
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(id = ColorIds.black_300)
        ),
        elevation = if (selected) 5.dp else 0.dp
    ) {
        // The click handler sits on the image, not the Surface. The tap area is therefore the
        // image inside the border.
        AsyncImage(
            model = item?.imageUrl,
            contentDescription = "",
            modifier = Modifier
                .height(cardHeight)
                .clickableModifier(onClick = onClick),
            placeholder = painterResource(id = DrawableIds.member_card_default),
            error = painterResource(id = DrawableIds.member_card_default),
            contentScale = ContentScale.FillHeight
        )
    }
}

/**
 * The part of the section below the card display. `onClick` defaults to a no-op, so a caller that
 * leaves it out gets a button that does nothing.
 */
@Composable
fun storedValueItem(
    selected: Boolean,
    item: StoredValueCardDataItem?,
    onClick: (uuid: String?) -> Unit = {},
    modifier: Modifier = Modifier
) {

    // The divider separates the carousel from the details. It only appears in the carousel case,
    // because the single-card view already shows the details itself.
    if (selected) {
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = ColorIds.black_300)
        )
    }

    // The padding is 16dp at the start, 8dp at the top, 16dp at the end and 16dp at the bottom.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp, 8.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The colors come from the theme that `storedValueScreen` provides, so the button and
        // amount follow the wallet palette.
        val colors = MaterialTheme.colors
        if (selected) {
            // Throws IllegalArgumentException if the caller passes `selected = true` with a null
            // item. `storedValueSection` only sets `selected` when the list has two or more cards,
            // so the item is non-null there. This call also smart-casts `item` for the reads
            // below.
            requireNotNull(item)
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(id = StringResources.stored_value_card_number),
                    modifier = Modifier.width(78.dp),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(11.dp),
                    lineHeight = dpToSp(16.dp)
                )
                // No "-" fallback is needed here, because `item` is non-null in this branch.
                Text(
                    text = item.cardNumber,
                    color = colorResource(id = ColorIds.black_800),
                    fontSize = dpToSp(16.dp),
                    lineHeight = dpToSp(24.dp)
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = StringResources.stored_value_amount),
                    modifier = Modifier.width(78.dp),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(11.dp),
                    lineHeight = dpToSp(16.dp)
                )
                // `moneyText` is shown as given, with the surface color from the wallet palette.
                Text(
                    text = item.moneyText,
                    color = colors.surface,
                    fontSize = dpToSp(16.dp),
                    lineHeight = dpToSp(24.dp)
                )
            }
        }

        // The button is drawn in every case. With an empty list `item` is null, so a tap sends a
        // null uuid and the callback must accept null.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(30.dp)
                .background(colors.primary, RoundedCornerShape(5.dp))
                .clickableModifier { onClick(item?.uuid) },
            contentAlignment = Alignment.Center
        ) {
            // The button label is a fixed string resource, whichever card is shown.
            Text(
                text = stringResource(id = StringResources.stored_value_action),
                color = colors.secondary,
                fontSize = dpToSp(14.dp),
                lineHeight = dpToSp(18.dp)
            )
        }
    }
}

/**
 * A dashed placeholder that opens card management when tapped.
 */
@Composable
fun emptyState(onClick: () -> Unit) {
    // The padding comes before the height, so the box is 72dp plus 64dp of vertical padding, 136dp
    // in all. The click modifier comes after both, so only the inner 72dp area responds to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .height(72.dp)
            .clickableModifier { onClick() }
    ) {
        // The dashed border is an image stretched over the whole 72dp-high box, with the plus icon
        // and text drawn on top.
        Image(
            painter = rememberAsyncImagePainter(DrawableIds.dashed_rounded_border),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
        )
        // Drawn after the image in the same Box, so the icon and text sit centered on top of the
        // dashed border.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = DrawableIds.icon_plus),
                contentDescription = "",
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(colorResource(id = ColorIds.black_900)),
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
            )
            // The 15dp side padding keeps wrapped text inside the dashed border.
            Text(
                text = stringResource(id = StringResources.manage_empty_credit_card),
                color = colorResource(id = ColorIds.black_800),
                fontSize = dpToSp(13.dp),
                lineHeight = dpToSp(20.dp),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 15.dp)
            )
        }
    }
}

/**
 * Card display that switches layout by count: a full card for zero or one card, and a selectable
 * thumbnail carousel for two or more.
 */
@Composable
fun storedValueList(
    list: List<StoredValueCardDataItem>,
    selectedIndex: Int?,
    onSelect: (Int) -> Unit
) {
    // Zero or one card gets the full card layout instead of a carousel. An empty list yields a
    // null item, which `storedValueCard` renders as placeholders.
    if (list.size <= 1) {
        storedValueCard(item = list.firstOrNull())
    } else {
        // CenterVertically lines up the 54dp selected thumbnail with the 40dp others, and the 15dp
        // gaps separate them.
        LazyRow(
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
                bottom = 20.dp
            ),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The position in `list` is both the selection key sent to `onSelect` and the value
            // compared with `selectedIndex`. When `selectedIndex` is null, no thumbnail is
            // highlighted.
            itemsIndexed(list) { index, item ->
                selectableCard(
                    item = item,
                    selected = index == selectedIndex,
                    onClick = { onSelect(index) }
                )
            }
        }
    }
}

/**
 * A section header with the title on the left, and the value and arrow on the right as the link.
 */
@Composable
fun clickableRow(title: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The title is measured first. The clickable Row then gets only the width that remains.
        Text(
            text = title,
            modifier = Modifier.padding(end = 10.dp),
            color = colorResource(id = ColorIds.black_900),
            fontSize = dpToSp(16.dp),
            lineHeight = dpToSp(24.dp)
        )
        // Only the value and arrow are clickable, not the title.
        Row(
            modifier = Modifier.clickableModifier(onClick = onClick),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Inside that remaining width, the value is right-aligned on one line and ends in an
            // ellipsis, so the arrow always stays visible.
            Text(
                text = value,
                color = colorResource(id = ColorIds.black_700),
                fontSize = dpToSp(12.dp),
                lineHeight = dpToSp(28.dp),
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The arrow uses the value text as its content description, the same text shown beside
            // it.
            Image(
                painter = painterResource(id = DrawableIds.icon_common_right_tiny),
                contentDescription = value,
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(colorResource(id = ColorIds.black_700)),
                modifier = Modifier
                    .height(18.dp)
                    .width(18.dp)
            )
        }
    }
}

/**
 * The screen's entry point. It gives no state of its own: cards, selection and credit cards all
 * come in as parameters, and every action goes out through the three callbacks.
 */
@Composable
fun storedValueScreen(
    themeColor: WalletThemeColor,
    cards: StoredValueCardsData?,
    onStoredValueIndexSelect: (Int) -> Unit,
    creditCardList: List<CreditCardDataItem>,
    onNavigateItemClick: (ManageAction) -> Unit,
    onStoredValueClicked: (uuid: String?) -> Unit
) {


    // The wallet palette replaces only primary, secondary and surface. Primary fills the
    // stored-value action button, secondary colors its label, and surface colors the amount text.
    // Other colors are taken from the enclosing theme.
    MaterialTheme(
        colors = MaterialTheme.colors.copy(
            primary = Color(themeColor.primary),
            secondary = Color(themeColor.minor),
            surface = Color(themeColor.highlight)
        )
    ) {
        // The whole screen scrolls as one Column. Nested lazy layouts inside it must have a
        // bounded height, like the grid's fixed 110dp, or scroll horizontally, like the card rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(12.dp),
            verticalArrangement = Arrangement.Top
        ) {
            // The stored-value section has no top padding, because it is the first block.
            storedValueSection(
                manage = cards,
                onStoredValueIndexSelect = onStoredValueIndexSelect,
                onNavigateItemClick = onNavigateItemClick,
                onStoredValueClicked = onStoredValueClicked
            )
            // The credit card header, its empty placeholder and the grid all send their
            // `ManageAction` through the same `onNavigateItemClick`. The caller tells them apart
            // only by the action value.
            creditCardSection(
                list = creditCardList,
                onClick = onNavigateItemClick,
                modifier = Modifier.padding(top = 12.dp)
            )
            // The lambda only forwards each `ManageAction` unchanged to `onNavigateItemClick`.
            itemGrid(
                modifier = Modifier.padding(top = 12.dp),
                onItemClick = { onNavigateItemClick(it) }
            )
        }
    }
}

/**
 * List order sets the left-to-right order of the grid cells. Each item's `type` is passed
 * unchanged to `onItemClick`.
 */
val navigationItems = listOf(
    ToolDataItem(
        drawableInt = DrawableIds.icon_qrcode,
        titleId = StringResources.pay_offline_entry_title,
        type = ManageAction.PayOffline
    ),
    ToolDataItem(
        drawableInt = DrawableIds.icon_record,
        titleId = StringResources.records_entry_title,
        type = ManageAction.TradesHistory
    ),
    ToolDataItem(
        drawableInt = DrawableIds.icon_settings,
        titleId = StringResources.settings_entry_title,
        type = ManageAction.Settings
    )
)

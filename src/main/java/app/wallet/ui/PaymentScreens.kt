/*
 * Builds the Jetpack Compose UI for an offline payment screen, which shows a carrier barcode
 * field, a coupon entry and a card with the payment code for the chosen payment method.
 * paymentScreen applies a theme from WalletThemeColor and stacks the carrier field, the coupon
 * entry and, when a PayOfflineState is present, paymentMethodCard. That card shows the pay image
 * or an empty state, a countdown row that can regenerate the code, a section for the current
 * method type and a two-tile selector for switching type. The composables hold no shared state
 * apart from the carrier field's local expand flag. Selection and navigation events go back to the
 * caller through callbacks and state-holder methods.
 */
package app.wallet.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.WalletRedirect
import coil.compose.AsyncImage

@Composable
fun paymentTypeTile(
    @DrawableRes iconRes: Int,
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier
) {
    // The Box draws its children in order, so the selection indicator, pinned to the top centre,
    // sits under the icon-and-label column. Both fill the tile's height, which the selector fixes
    // at 72dp.
    Box(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.TopCenter
    ) {
        // Only the selected tile gets the indicator image. Unselected tiles rely on the 0.7 alpha
        // below to look dimmed.
        if (selected) {
            Image(
                painter = painterResource(id = DrawableIds.pay_type_indicator),
                contentDescription = "",
            )
        }
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .alpha(if (selected) 1f else 0.7f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is always tinted black_100 whatever the drawable's own colours, so every
            // type icon matches the label colour.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier
                    .height(28.dp)
                    .width(28.dp),
                colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_100))
            )
            Text(
                text = label,
                modifier = Modifier.padding(top = 2.dp),
                color = colorResource(id = ColorIds.black_100),
                fontSize = dpToSp(12.dp),
                textAlign = TextAlign.Center,
                lineHeight = dpToSp(18.dp)
            )
        }
    }
}

@Composable
fun emptyStateContent(type: PaymentMethodType) {
    // Overlays the alert icon and message, centred, on a 180dp placeholder QR image. This keeps
    // the empty state the same size as a real pay image in paymentMethodCard.
    Box(
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = DrawableIds.empty_qrcode),
            contentScale = ContentScale.FillBounds,
            contentDescription = "",
            modifier = Modifier
                .width(180.dp)
                .height(180.dp),
        )

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Image(
                painter = painterResource(id = DrawableIds.icon_alert),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_900))
            )

            Text(
                text = stringResource(
                    id = when (type) {
                        PaymentMethodType.StoredValue -> StringIds.empty_stored_value_code
                        PaymentMethodType.CreditCard -> StringIds.empty_credit_card_code
                    }
                ),
                color = colorResource(id = ColorIds.black_900),
                fontSize = dpToSp(12.dp),
                textAlign = TextAlign.Center,
                lineHeight = dpToSp(18.dp)
            )
        }
    }
}

@Composable
fun paymentTypeSelector(
    selected: PaymentMethodType,
    onSelect: (PaymentMethodType) -> Unit
) {
    // Two layers with the same bottom-rounded shape: the outer Box paints the theme primary
    // colour, and the Row paints black_800 at 40% alpha on top of it. The visible bar is therefore
    // a darkened version of the theme colour.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(
                color = MaterialTheme.colors.primary,
                shape = RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .background(
                    color = colorResource(id = ColorIds.black_800).copy(alpha = 0.4f),
                    shape = RoundedCornerShape(0.dp, 0.dp, 4.dp, 4.dp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each tile has weight 1f, so the two tiles split the row's width evenly.
            paymentTypeTile(
                iconRes = DrawableIds.icon_stored_value,
                label = stringResource(StringIds.pay_offline_type_stored_value),
                selected = selected == PaymentMethodType.StoredValue,
                modifier = Modifier
                    .weight(1f)
                    .clickableModifier {
                        // Tapping the tile that is already selected does nothing, so onSelect
                        // fires only when the type actually changes.
                        if (selected != PaymentMethodType.StoredValue) onSelect(
                            PaymentMethodType.StoredValue
                        )
                    }
            )
            paymentTypeTile(
                iconRes = DrawableIds.icon_credit_card,
                label = stringResource(StringIds.pay_offline_type_credit_card),
                selected = selected == PaymentMethodType.CreditCard,
                modifier = Modifier
                    .weight(1f)
                    .clickableModifier {
                        // Same guard as the stored-value tile: a repeated tap on CreditCard while
                        // it is selected does not call onSelect.
                        if (selected != PaymentMethodType.CreditCard) onSelect(
                            PaymentMethodType.CreditCard
                        )
                    }
            )
        }
    }
}

@Composable
fun paymentMethodCard(
    state: PayOfflineState,
    onRegenerate: () -> Unit,
    onTypeSelect: (PaymentMethodType) -> Unit
) {
    // Lays out, top to bottom, the code image area, the countdown/regenerate row, the section for
    // the current type and the type selector. The selector sits inside the rounded black_100 card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = ColorIds.black_100),
                RoundedCornerShape(4.dp)
            ),
        verticalArrangement = Arrangement.Top
    ) {
        // The box keeps 30dp of top padding and a 180dp height whether it holds the pay image, the
        // empty state or nothing.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
                .height(180.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The let returns Unit when payImage is set, which is non-null, so the elvis branch
            // runs only when payImage is null. In that case the empty state is shown only if
            // payCode is an empty string. For example, payImage null with payCode "" shows
            // emptyStateContent, but payImage null with payCode null, or with a non-empty code,
            // leaves the box blank.
            state.payImage?.let { image ->
                Image(
                    painter = BitmapPainter(image),
                    contentScale = ContentScale.FillBounds,
                    contentDescription = "",
                    modifier = Modifier
                        .width(180.dp)
                        .height(180.dp),
                )
            } ?: state.payCode?.takeIf { it.isEmpty() }?.let { emptyStateContent(state.type) }
        }

        // The whole row is the regenerate target, with state.canRegeneratePayCode passed as the
        // first argument of clickableModifier. Its reload icon and text appear only while
        // countdown is non-null. With no countdown, the row keeps only its 8dp and 20dp vertical
        // padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 20.dp)
                .clickableModifier(state.canRegeneratePayCode) { onRegenerate() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            state.countdown?.let { remaining ->
                Image(
                    painter = painterResource(id = DrawableIds.icon_reload),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .height(16.dp)
                        .width(16.dp),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_500))
                )
                // The countdown value is passed as the format argument of
                // pay_offline_refresh_code. The remaining time therefore appears wherever that
                // string resource puts its placeholder.
                Text(
                    text = stringResource(
                        StringIds.pay_offline_refresh_code,
                        remaining
                    ),
                    color = colorResource(id = ColorIds.black_600),
                    fontSize = dpToSp(11.dp),
                    textAlign = TextAlign.Center,
                    lineHeight = dpToSp(16.dp),
                )
            }
        }

        // The type-specific section appears only if the matching state holder is non-null. A
        // CreditCard type with creditCard null shows nothing between the countdown row and the
        // selector.
        when (state.type) {
            PaymentMethodType.StoredValue -> state.storedValue?.let { info ->
                storedValueSection(stateHolder = info)
            }

            PaymentMethodType.CreditCard -> state.creditCard?.let { info ->
                creditCardSection(stateHolder = info)
            }
        }

        // The selector is always the last child of the card. It highlights state.type and passes
        // taps directly to onTypeSelect.
        paymentTypeSelector(
            selected = state.type,
            onSelect = onTypeSelect
        )
    }
}

@Composable
private fun storedValueSection(
    stateHolder: PayOfflineStoredValueState
) {
    // Reads the cards and the index once for the null check. The item lambda below reads
    // stateHolder.currentCardIndex again when it decides which tile is selected.
    val cards = stateHolder.cards
    val currentIndex = stateHolder.currentCardIndex
    // The card carousel is drawn only when both the list and the current index are present. Either
    // one being null hides the carousel but not the detail row below, which has its own checks.
    if (cards != null && currentIndex != null) {
        // DraggableRow gets the cards, the holder's list state and the current index. Its index
        // callback forwards to stateHolder.onSelect. Each item becomes a storedCardTile marked
        // selected when its index equals currentCardIndex, with an InvokeIndexedAction built for
        // that holder and index as its click handler.
        DraggableRow(
            cards,
            stateHolder.listState,
            currentIndex,
            { index -> stateHolder.onSelect(index) }
        ) { index, item ->
            storedCardTile(item, stateHolder.currentCardIndex == index, InvokeIndexedAction(stateHolder, index))
        }
    }

    // getOrNull turns an index outside the list into null instead of throwing. For example, with
    // two cards and currentCardIndex 3, the detail row is not drawn, and a null index or a null
    // list hides it the same way.
    stateHolder.currentCardIndex?.let { idx -> stateHolder.cards?.getOrNull(idx) }?.let { card ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
                .background(colorResource(id = ColorIds.black_200))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left column shows the card title above a label and amount pair. The right side
            // holds the entry link, and SpaceBetween pushes the two to opposite edges of the 62dp
            // row.
            Column {
                Text(
                    text = card.title,
                    modifier = Modifier,
                    color = colorResource(id = ColorIds.black_600),
                    fontSize = dpToSp(11.dp),
                    textAlign = TextAlign.Center,
                    lineHeight = dpToSp(16.dp),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(StringIds.pay_offline_stored_value_amount),
                        color = colorResource(id = ColorIds.black_900),
                        fontSize = dpToSp(14.dp),
                        lineHeight = dpToSp(21.dp),
                    )
                    // The amount is rendered by formatAmount from the card's amount and currency.
                    // It is coloured with the theme surface colour, which paymentScreen sets from
                    // themeColor.highlight.
                    Text(
                        text = formatAmount(card.amount, card.currency),
                        modifier = Modifier.padding(start = 8.dp),
                        color = MaterialTheme.colors.surface,
                        fontSize = dpToSp(14.dp),
                        lineHeight = dpToSp(21.dp),
                    )
                }
            }
            // Tapping the entry text or its arrow passes the displayed card to
            // stateHolder.onEntryClick, so the handler gets the same card shown in this row.
            Row(
                modifier = Modifier.clickableModifier { stateHolder.onEntryClick(card) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringIds.pay_offline_stored_value_entry),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(14.dp),
                    lineHeight = dpToSp(21.dp),
                )
                Image(
                    painter = painterResource(id = DrawableIds.icon_common_right_tiny),
                    contentDescription = "",
                    modifier = Modifier
                        .height(16.dp)
                        .width(16.dp),
                    colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_700))
                )
            }
        }
    }
}

@Composable
fun cardOption(
    card: PayOfflineCreditCard,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Selected and unselected cards differ in size, transparency, corner radius and border. A
    // selected card is 106x66dp, fully opaque, with a 5dp radius and a 4dp primary-coloured
    // border. An unselected card is 94x56dp at 0.3 alpha, with a 3dp radius and a 2dp black_600
    // border.
    val height = if (selected) 66.dp else 56.dp
    val width = if (selected) 106.dp else 94.dp
    val alpha = if (selected) 1f else 0.3f
    val shape = if (selected) 5.dp else 3.dp
    val borderWidth = if (selected) 4.dp else 2.dp
    // Expired cards get the darker black_300 background whether or not they are selected, so
    // expiry stays visible on the selected card too.
    val backgroundRes =
        if (card.isExpired) ColorIds.black_300 else ColorIds.black_100
    val borderColor =
        if (selected) MaterialTheme.colors.primary else colorResource(id = ColorIds.black_600)

    Surface(
        modifier = Modifier.alpha(alpha),
        shape = RoundedCornerShape(shape),
        color = colorResource(id = backgroundRes),
        border = BorderStroke(borderWidth, borderColor),
    ) {
        // The size is set on the inner Box, so the Surface wraps it with the border.
        // clickableModifier gets !selected as its first argument, and the onClick lambda is
        // attached only through it.
        Box(
            modifier = Modifier
                .height(height)
                .width(width)
                .clickableModifier(!selected) { onClick() }
        ) {
            Column(modifier = Modifier.padding(horizontal = 10.dp)) {
                Text(
                    text = card.secondHalf,
                    modifier = Modifier.padding(top = 10.dp),
                    color = colorResource(id = ColorIds.black_900),
                    fontSize = dpToSp(12.dp),
                    lineHeight = dpToSp(18.dp)
                )
                // The red expired label is added under the masked number only for expired cards.
                // Non-expired cards show just the number line.
                if (card.isExpired) {
                    Text(
                        text = stringResource(id = StringIds.credit_card_expired),
                        modifier = Modifier.padding(top = 4.dp),
                        color = colorResource(id = ColorIds.red_500),
                        fontSize = dpToSp(11.dp),
                        lineHeight = dpToSp(16.dp)
                    )
                }
            }
            // The brand logo's padding grows with the border width so the logo stays inside the
            // stroke. A selected card gets 8dp of end padding and 4dp of bottom padding, and an
            // unselected one gets 6dp and 2dp.
            Box(
                contentAlignment = Alignment.BottomEnd,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 4.dp + borderWidth, bottom = borderWidth)
            ) {
                Image(
                    painter = cardBrandPainter(card.cardType),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.width(20.dp)
                )
            }
        }
    }
}

@Composable
fun storedCardTile(
    card: StoredCardCode,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Stored-value tiles change only their height (66dp against 56dp), radius, border colour and
    // alpha (1 against 0.5) when selected. The border width stays at 1dp and no width is set, so
    // the image decides the width.
    val height = if (selected) 66.dp else 56.dp
    val shape = if (selected) 5.dp else 3.dp
    val borderColor =
        if (selected) MaterialTheme.colors.primary else colorResource(id = ColorIds.black_300)

    Surface(
        modifier = Modifier.alpha(if (selected) 1f else 0.5f),
        shape = RoundedCornerShape(shape),
        border = BorderStroke(1.dp, borderColor),
    ) {
        // The height and the tap handler live on the image's modifier, and clickableModifier gets
        // !selected as its first argument, as in cardOption.
        val tileModifier = Modifier
            .height(height)
            .clickableModifier(!selected) { onClick() }
        val errorPainter = painterResource(id = DrawableIds.member_card_default)
        // Coil's AsyncImage loads imageUrl, with member_card_default as both the placeholder and
        // the error image. A tile therefore shows the default card art while loading and when
        // loading fails. FillHeight scales the image to the tile height.
        AsyncImage(
            card.imageUrl,
            "",
            tileModifier,
            painterResource(id = DrawableIds.member_card_default),
            errorPainter,
            contentScale = ContentScale.FillHeight
        )
    }
}

@Composable
private fun creditCardSection(
    stateHolder: PayOfflineCreditCardState
) {
    // The whole credit-card section, including the info row and the instalment banner, is skipped
    // when cards is null. An empty list still draws the info row.
    val cards = stateHolder.cards
    if (cards != null) {
        // The carousel needs a non-empty list and a non-null current index. Unlike
        // storedValueSection, an empty list here skips DraggableRow but still shows the info row
        // below.
        if (cards.isNotEmpty()) {
            // Each credit card becomes a cardOption whose click handler is a
            // SelectCreditCardAction for this holder and index. DraggableRow's own index callback
            // goes to stateHolder.onSelect.
            stateHolder.currentCardIndex?.let { currentIndex ->
                DraggableRow(
                    cards,
                    stateHolder.listState,
                    currentIndex,
                    { index -> stateHolder.onSelect(index) }
                ) { index, item ->
                    cardOption(item, stateHolder.currentCardIndex == index, SelectCreditCardAction(stateHolder, index))
                }
            }
        }

        // The info row shows either the picked card's details or a red "no credit card" warning,
        // with an optional add-card entry on the far end. The content depends on
        // stateHolder.currentCard, not on the carousel index.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
                .background(colorResource(id = ColorIds.black_200))
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // currentCard is read separately from cards and currentCardIndex. The warning depends
            // only on whether the holder has a current card, even when the list has entries.
            val pickedCard = stateHolder.currentCard
            if (pickedCard == null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(id = DrawableIds.icon_alert),
                        contentDescription = "",
                        modifier = Modifier
                            .height(13.dp)
                            .width(13.dp),
                        colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.red_500))
                    )
                    Text(
                        text = stringResource(StringIds.pay_offline_no_credit_card),
                        modifier = Modifier.padding(start = 4.dp),
                        color = colorResource(id = ColorIds.red_500),
                        fontSize = dpToSp(14.dp),
                        lineHeight = dpToSp(21.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            } else {
                // weight(1f, false) lets the card details shrink when the add-card entry needs
                // room, without stretching to fill the row when they are short.
                Row(
                    modifier = Modifier.weight(1f, false),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An expired picked card dims its brand logo and its bank-and-number line to
                    // half opacity. The red expired label below is not dimmed.
                    val contentAlpha = if (pickedCard.isExpired) 0.5f else 1f
                    Image(
                        painter = cardBrandPainter(pickedCard.cardType),
                        contentDescription = "",
                        modifier = Modifier
                            .height(30.dp)
                            .width(30.dp)
                            .alpha(contentAlpha)
                    )

                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Row(
                            modifier = Modifier.alpha(contentAlpha),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The bank name takes the flexible weight and ellipsizes on one line,
                            // so a long bank name is cut off before the masked number next to it
                            // is squeezed.
                            Text(
                                modifier = Modifier.weight(1f, false),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                text = pickedCard.bank,
                                color = colorResource(id = ColorIds.black_900),
                                fontSize = dpToSp(14.dp),
                                lineHeight = dpToSp(21.dp),
                            )
                            Text(
                                text = pickedCard.secondHalf,
                                modifier = Modifier.padding(start = 4.dp, end = 8.dp),
                                color = colorResource(id = ColorIds.black_900),
                                fontSize = dpToSp(14.dp),
                                lineHeight = dpToSp(21.dp),
                                maxLines = 1,
                            )
                        }
                        if (pickedCard.isExpired) {
                            Text(
                                text = stringResource(id = StringIds.credit_card_expired),
                                color = colorResource(id = ColorIds.red_500),
                                fontSize = dpToSp(12.dp),
                                lineHeight = dpToSp(18.dp),
                                maxLines = 1,
                            )
                        }
                    }
                }
            }

            // The add-card entry is shown only when every saved card has expired
            if (stateHolder.cards?.all { it.isExpired } == true) {
                // all() returns true for an empty list, so this entry also appears when the card
                // list is empty, as well as when every saved card is expired. Tapping it calls
                // stateHolder.onAddCardClick.
                Row(
                    modifier = Modifier.clickableModifier { stateHolder.onAddCardClick() },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(StringIds.pay_offline_add_credit_card),
                        color = colorResource(id = ColorIds.black_700),
                        fontSize = dpToSp(14.dp),
                        lineHeight = dpToSp(21.dp),
                    )
                    Image(
                        painter = painterResource(id = DrawableIds.icon_common_right_tiny),
                        contentDescription = "",
                        modifier = Modifier
                            .height(16.dp)
                            .width(16.dp),
                        colorFilter = ColorFilter.tint(
                            color = colorResource(
                                id = ColorIds.black_700
                            )
                        )
                    )
                }
            }
        }

        val selectedCard = stateHolder.currentCard
        // The orange instalment banner appears only when there is a current card with
        // hasInstalmentEntry set. The card is captured as a local so the click passes that card's
        // uuid to onInstalmentClick.
        if (selectedCard != null && selectedCard.hasInstalmentEntry) {
            // The background and the tap handler are applied before the padding, so the orange
            // fill and the click target both cover the 8dp and 16dp padded area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorResource(id = ColorIds.orange_500))
                    .clickableModifier { stateHolder.onInstalmentClick(selectedCard.uuid) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Builds one bold line from two styled spans separated by a space: the description
                // in black_900, then the entry text in blue_400 that looks like a link.
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = colorResource(id = ColorIds.black_900))) {
                            append(stringResource(StringIds.pay_offline_instalment_desc))
                        }
                        append(" ")
                        withStyle(SpanStyle(color = colorResource(id = ColorIds.blue_400))) {
                            append(stringResource(StringIds.pay_offline_instalment_entry))
                        }
                    },
                    fontSize = dpToSp(14.dp),
                    fontWeight = FontWeight.Bold,
                    lineHeight = dpToSp(21.dp)
                )
            }
        }
    }
}

@Composable
fun carrierField(
    carrierCode: String,
    bitmap: ImageBitmap?,
    onClick: () -> Unit
) {
    // The expand flag is local to this field and held with remember. It survives recomposition but
    // starts collapsed again each time the field re-enters the composition.
    val expanded = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(id = ColorIds.black_100),
                shape = RoundedCornerShape(4.dp),
            )
            .clickableModifier {
                // With no carrier code, a tap anywhere on the field calls onClick to set one. Once
                // a code exists, the same tap only toggles the barcode panel.
                if (carrierCode.isEmpty()) onClick() else expanded.value = !expanded.value
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(StringIds.pay_offline_carrier_title),
                    modifier = Modifier.padding(start = 16.dp),
                    color = colorResource(id = ColorIds.black_900),
                    fontSize = dpToSp(14.dp),
                    lineHeight = dpToSp(21.dp)
                )
                // An empty carrier code shows the pay_offline_carrier_not_set text in place of the
                // code. That same empty check drives the tap behaviour, the edit icon and the
                // panel visibility.
                Text(
                    text = if (carrierCode.isEmpty()) stringResource(StringIds.pay_offline_carrier_not_set)
                    else carrierCode,
                    modifier = Modifier.padding(start = 6.dp),
                    color = colorResource(id = ColorIds.black_700),
                    fontSize = dpToSp(13.dp),
                    lineHeight = dpToSp(19.dp),
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The edit icon appears only when a code is set and has its own onClick handler.
                // Once a code exists, it is the only part of the field's own UI that calls onClick
                // instead of toggling the panel.
                if (carrierCode.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = DrawableIds.icon_common_edit),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .height(24.dp)
                            .width(24.dp)
                            .clickableModifier { onClick() },
                        contentScale = ContentScale.FillHeight,
                        colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_500))
                    )
                }
                // The down arrow turns 180 degrees while the panel is expanded, so it points up as
                // the collapse hint.
                Image(
                    painter = painterResource(id = DrawableIds.icon_common_down_tiny),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 14.dp)
                        .height(24.dp)
                        .width(24.dp)
                        .rotate(if (expanded.value) 180f else 0f),
                    contentScale = ContentScale.FillHeight,
                    colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_500))
                )
            }
        }

        // The panel needs both the expand flag and a non-empty code. If the code is cleared while
        // expanded is still true, the panel hides, and it comes back if a code is set again before
        // a tap resets the flag.
        AnimatedVisibility(visible = expanded.value && carrierCode.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(id = ColorIds.black_300))
                )
                // The barcode bitmap is optional. When it is null, the panel still shows the
                // divider and the code text without the 64dp-high image.
                if (bitmap != null) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = BitmapPainter(bitmap),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .height(64.dp)
                                .fillMaxWidth(),
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
                Text(
                    text = carrierCode,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp, bottom = 16.dp),
                    color = colorResource(id = ColorIds.black_800),
                    fontSize = dpToSp(13.dp),
                    textAlign = TextAlign.Center,
                    lineHeight = dpToSp(19.dp)
                )
            }
        }
    }
}

@Composable
fun couponEntry(
    onClick: () -> Unit = {}
) {
    // The whole 48dp row is one tap target that calls onClick. The default is an empty lambda, so
    // callers that omit it get a row with no action.
    Row(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .background(
                color = colorResource(id = ColorIds.black_100),
                shape = RoundedCornerShape(4.dp),
            )
            .clickableModifier { onClick() },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = StringIds.pay_offline_coupon_entry),
            modifier = Modifier.padding(start = 16.dp),
            color = colorResource(id = ColorIds.black_900),
            fontSize = dpToSp(14.dp),
            lineHeight = dpToSp(21.dp)
        )
        Image(
            painter = painterResource(id = DrawableIds.icon_common_right_tiny),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 14.dp)
                .height(24.dp)
                .width(24.dp),
            colorFilter = ColorFilter.tint(color = colorResource(id = ColorIds.black_500)),
            contentScale = ContentScale.FillHeight,
        )
    }
}

@Composable
fun paymentScreen(
    themeColor: WalletThemeColor,
    state: PayOfflineState?,
    carrierCode: String,
    bitmap: ImageBitmap? = null,
    onRegenerate: () -> Unit = {},
    onWalletRedirect: (WalletRedirect) -> Unit = {},
    onTypeSelect: (PaymentMethodType) -> Unit = {}
) {
    // Copies the current Material colours and replaces primary, secondary and surface with values
    // from themeColor. Within this screen, primary colours the type selector and the selected card
    // borders, and surface colours the stored-value amount.
    MaterialTheme(
        colors = MaterialTheme.colors.copy(
            primary = Color(themeColor.primary),
            secondary = Color(themeColor.minor),
            surface = Color(themeColor.highlight),
        )
    ) {
        // The content scrolls vertically inside 15dp and 20dp padding, with 12dp between the
        // carrier field, the coupon entry and the payment card.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 15.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // remember keyed on onWalletRedirect rebuilds the CarrierSelectAction only when that
            // callback changes. Otherwise the field gets the same onClick object on each
            // recomposition.
            carrierField(
                carrierCode = carrierCode,
                bitmap = bitmap,
                onClick = remember(onWalletRedirect) { CarrierSelectAction(onWalletRedirect) }
            )
            // Uses the same keyed remember as the carrier field, so the CouponSelectAction is
            // recreated only when onWalletRedirect changes.
            couponEntry(onClick = remember(onWalletRedirect) { CouponSelectAction(onWalletRedirect) })

            // When state is null, the screen shows only the carrier field and the coupon entry.
            // The payment card, with its code, countdown and type selector, appears once a
            // PayOfflineState is supplied.
            state?.let {
                paymentMethodCard(
                    state = it,
                    onRegenerate = onRegenerate,
                    onTypeSelect = onTypeSelect
                )
            }
        }
    }
}

/*
 * Renders an offline payment-code panel. ContentCard stacks a 180dp pay image or empty-state art,
 * a countdown/refresh row, a strip of member cards and the selected card's detail view. All data
 * arrives through nullable parameters, and each section hides or becomes a spacer when its input
 * is missing. Selection flows outward: ItemList gives each MemberCard a lambda that calls
 * state.onSelect with that card's index. The selected flag then drives the card's size, opacity
 * and border colour, and no state is held here beyond the scroll position.
 */
package app.wallet.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * The Box centres the icon-and-text column over the 180dp empty QR image, so the message is drawn
 * on top of the artwork rather than below it.
 */
@Composable
fun EmptyStateCard() {
    Box(contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(DrawableIds.empty_qrcode),
            contentDescription = "",
            modifier = Modifier
                .width(180.dp)
                .height(180.dp),
            contentScale = ContentScale.FillBounds,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(DrawableIds.icon_alert),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(colorResource(ColorIds.black_900)),
            )
            Text(
                stringResource(StringResources.empty_stored_value_code),
                color = colorResource(ColorIds.black_900),
                textAlign = TextAlign.Center,
                fontSize = 12.dp.toSp(),
                lineHeight = 18.dp.toSp(),
            )
        }
    }
}

/**
 * A selected card is 66dp tall, fully opaque, with 5dp corners and a primary-colour border. An
 * unselected card is 56dp, half transparent, with 3dp corners and a black_300 border. The click
 * wiring receives !selected, so the currently selected card is given false.
 */
@Composable
fun MemberCard(item: StoredCardCode, selected: Boolean, onClick: () -> Unit) {
    // These vals are declared without values and assigned exactly once in each branch below, which
    // Kotlin's definite-assignment rules allow.
    val height: Dp
    val alpha: Float
    val shape: Dp
    if (selected) {
        height = 66.dp
        alpha = 1f
        shape = 5.dp
    } else {
        height = 56.dp
        alpha = 0.5f
        shape = 3.dp
    }
    val color = if (selected) MaterialTheme.colors.primary else colorResource(ColorIds.black_300)
    Surface(
        modifier = Modifier.alpha(alpha),
        shape = RoundedCornerShape(shape),
        border = BorderStroke(1.dp, color),
        elevation = 0.dp,
    ) {
        // Placeholder and error use the same default drawable, so a loading image and a failed
        // load look identical. FillHeight at a fixed height lets the width follow the image.
        AsyncImage(
            item.imageUrl,
            "",
            Modifier
                .height(height)
                .clickableModifier(!selected, onClick),
            placeholder = painterResource(DrawableIds.member_card_default),
            error = painterResource(DrawableIds.member_card_default),
            contentScale = ContentScale.FillHeight,
        )
    }
}

/**
 * The whole row is wired to onRefresh, gated by canRegeneratePayCode, so a tap anywhere on the row
 * counts.
 */
@Composable
fun OfflineRetryRow(state: StoredValueOfflineState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clickableModifier(state.canRegeneratePayCode) { state.onRefresh() },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val countdown = state.countdown // local variable to avoid smart cast issue
        if (countdown != null) {
            Image(
                painter = painterResource(DrawableIds.icon_reload),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 6.dp)
                    .height(16.dp)
                    .width(16.dp),
                contentScale = ContentScale.FillHeight,
                colorFilter = ColorFilter.tint(colorResource(ColorIds.black_500)),
            )
            Text(
                stringResource(StringResources.pay_offline_refresh_code, countdown),
                color = colorResource(ColorIds.black_600),
                textAlign = TextAlign.Center,
                fontSize = 11.dp.toSp(),
                lineHeight = 16.dp.toSp(),
            )
        } else {
            // When there is no countdown, this 16dp spacer matches the icon height so the layout
            // does not jump when the countdown appears or clears.
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
fun ItemList(
    list: List<StoredCardCode>?,
    selected: Int?,
    state: StoredValueCardsState?,
) {
    // If any of the three inputs is null, nothing is drawn and DraggableRow is never called.
    if (list == null || state == null || selected == null) return
    val listState = state.listState
    app.wallet.ui.DraggableRow(list, listState, selected, state.onSelect) { index, item ->
        MemberCard(item, selected == index) { state.onSelect(index) }
    }
}

@Composable
fun ContentCard(
    list: List<StoredCardCode>?,
    selectedIndex: Int?,
    state: StoredValueOfflineState?,
) {
    // Background comes after padding, so the grey rounded panel is drawn inside the 12dp inset and
    // scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(12.dp)
            .background(colorResource(ColorIds.black_100), RoundedCornerShape(4.dp)),
        verticalArrangement = Arrangement.Top,
    ) {
        // A fixed 310dp block holding the 180dp image box plus the retry row, centred vertically.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(310.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                contentAlignment = Alignment.Center,
            ) {
                val payImage = state?.payImage
                if (payImage != null) {
                    Image(
                        BitmapPainter(payImage),
                        "",
                        Modifier
                            .width(180.dp)
                            .height(180.dp),
                        contentScale = ContentScale.FillBounds,
                    )
                } else {
                    // Without an image, the empty card shows only for a non-null, empty payCode. A
                    // null payCode, or a non-empty one without an image, leaves the box blank.
                    val payCode = state?.payCode
                    if (payCode?.isEmpty() == true) {
                        EmptyStateCard()
                    }
                }
            }
            if (state != null) {
                OfflineRetryRow(state)
            } else {
                // With no state, a 24dp spacer stands in for the retry row.
                Spacer(Modifier.height(24.dp))
            }
        }
        if (state != null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(98.dp),
                contentAlignment = Alignment.Center,
            ) {
                // cardsState may still be null here, in which case ItemList draws nothing inside
                // the 98dp box.
                ItemList(list, selectedIndex, state.cardsState)
            }
        }
        // A null selectedIndex maps to -1, which getOrNull turns into null. An out-of-range index
        // does the same: with three cards, index 3 gives null, so no detail view is shown.
        val selectedCard = list?.getOrNull(selectedIndex ?: -1)
        if (selectedCard != null) {
            CardView.Show(selectedCard, colorResource(ColorIds.black_200))
        }
    }
}

/*
 * Compose pieces for picking a card entry: a centred text cell, and a column listing entries as
 * 44dp buttons followed by a cancel button. CardList styles each row by its position, and it hands
 * taps to the addCard and cancel lambdas it is given.
 */
package app.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Centres one label in a Box sized by the caller's modifier, with dpToSp turning 13dp into the
 * font size and 18dp into the line height.
 */
@Composable
internal fun CenteredText(modifier: Modifier = Modifier, text: String, color: Color) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Text(
            text = text,
            color = color,
            fontSize = dpToSp(13.dp),
            textAlign = TextAlign.Center,
            lineHeight = dpToSp(18.dp),
        )
    }
}

/**
 * Lays out one row per entry, with 10dp gaps and 12dp padding, on a black_100 background, then a
 * cancel row.
 */
@Composable
internal fun CardList(
    colors: WalletThemeColor,
    list: List<AddCardEntry>,
    addCard: (AddCardEntry) -> Unit,
    cancel: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(Res.color.black_100))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // With three entries, index 0 gets a solid primary fill and minor-coloured text, while
        // indexes 1 and 2 get a 1dp primary outline and primary text.
        list.forEachIndexed { i, card ->
            var mod = Modifier
                .fillMaxWidth()
                .height(44.dp)
            // The first entry is drawn filled, the others outlined
            val isPrimary = i == 0
            mod = if (isPrimary) {
                mod.background(Color(colors.primary), shape = RoundedCornerShape(4.dp))
            } else {
                mod.border(1.dp, Color(colors.primary), shape = RoundedCornerShape(4.dp))
            }
            // Each row's tap passes that row's own entry to addCard.
            CenteredText(
                modifier = mod.clickableModifier { addCard(card) },
                text = card.title,
                color = Color(if (isPrimary) colors.minor else colors.primary),
            )
        }
        // The cancel row is always drawn last, even when the list is empty, and has no background
        // or border.
        val canceMod = Modifier
            .fillMaxWidth()
            .height(44.dp)
        CenteredText(
            modifier = canceMod.clickableModifier(onClick = cancel),
            text = stringResource(Res.string.cancel),
            color = colorResource(Res.color.black_600),
        )
    }
}

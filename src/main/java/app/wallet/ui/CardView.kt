/*
 * Renders one stored value card as a full-width padded column on the caller's background. It shows
 * the title in small grey text, then a label and value row for the card number and another for the
 * balance, 4 dp apart.
 */
package app.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The details of one stored value card: its title, card number and balance on the given
 * background.
 */
object CardView {
    @Composable
    fun Show(card: StoredCardCode, background: Color) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The title is printed as given, smaller and lighter than the two rows below it.
            Text(card.title, color = colorResource(ColorIds.black_600), fontSize = dpToSp(11.dp))
            Row {
                Text(stringResource(StringResources.stored_value_card_number), color = colorResource(ColorIds.black_900), fontSize = dpToSp(14.dp))
                // The start padding separates the number from its label in the same row.
                Text(card.cardNumber, modifier = Modifier.padding(start = 8.dp), color = colorResource(ColorIds.black_900), fontSize = dpToSp(14.dp))
            }
            Row {
                // The balance value is formatAmount applied to the amount and currency; its colour
                // comes from MaterialTheme, so it follows whatever theme wraps this call, while
                // the label stays a fixed colour.
                Text(stringResource(StringResources.stored_value_amount), color = colorResource(ColorIds.black_900), fontSize = dpToSp(14.dp))
                // surface is the theme's highlight colour.
                Text(formatAmount(card.amount, card.currency), modifier = Modifier.padding(start = 8.dp), color = MaterialTheme.colors.surface, fontSize = dpToSp(14.dp))
            }
        }
    }
}

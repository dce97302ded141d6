package app.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garravio.sdk.wallet.ManageAction

class CardListContentLambda(private val cards: List<CreditCardDataItem>, private val selectAction: (ManageAction) -> Unit, private val modifier: Modifier) {
    /**
     * Draws the overview's credit card section with the captured cards, action and modifier.
     */
    @Composable
    operator fun invoke() = creditCardSection(cards, selectAction, modifier)
}

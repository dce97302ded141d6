package app.wallet.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.garravio.sdk.wallet.PasscodeSettingAction

class CardListContentLambda(private val cards: List<CreditCardDataItem>, private val selectAction: (PasscodeSettingAction) -> Unit, private val modifier: Modifier, private val changed: Int, private val flags: Int) : Function2<Composer?, Int, Unit> {
    /**
     * The composer's own changed argument is ignored; the captured flags are reused with the
     * lowest bit set.
     */
    override fun invoke(composer: Composer?, changed: Int) = WalletComposables.creditCardSection(cards, selectAction, modifier, composer, this.changed or 1, flags)
}

/*
 * Publishes a received theme into the view model's cardsState value.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ThemeData

internal class ThemeCallback(
    private val viewModel: CreditCardViewModel,
) :
    Function1<ThemeData, Unit> {
    override fun invoke(theme: ThemeData) {
        viewModel.cardsState.value = theme
    }
}

/*
 * Runs with the delete response: it sets cardDetails to Delete, reloads the credit cards, then
 * sets cardDetails back to null.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardAction

internal class DeleteCardCallback(
    private val viewModel: CreditCardManageViewModel,
) : Function1<EmptyResponse, Unit> {
    override fun invoke(invoke: EmptyResponse) {
        viewModel.cardDetails.value = CardAction.Delete
        viewModel.getCreditCards()
        viewModel.cardDetails.value = null
    }
}

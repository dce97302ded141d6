/*
 * On success, writes the response's redirect URL into the view model's message state.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentResponse

internal class CardEntryStateSetter(
    private val viewModel: CreditCardManageViewModel
) : (PaymentResponse) -> Unit {
    override fun invoke(response: PaymentResponse) {
        viewModel.message.value = response.redirectUrl
    }
}

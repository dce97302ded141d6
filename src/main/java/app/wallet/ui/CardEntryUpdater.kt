/*
 * Stores a payment response's redirect URL in the view model's errorMessage value when invoked.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentResponse

class CardEntryUpdater(private val viewModel: AddCardViewModel) : (PaymentResponse) -> Unit {
    override fun invoke(it: PaymentResponse) {
        viewModel.errorMessage.value = it.redirectUrl
    }
}

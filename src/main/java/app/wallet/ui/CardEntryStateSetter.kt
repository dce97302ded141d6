package app.wallet.ui

import com.garravio.sdk.wallet.PaymentResponse

class CardEntryStateSetter(
    private val viewModel: StoredValueViewModel
) : (PaymentResponse) -> Unit {
    override fun invoke(response: PaymentResponse) {
        // Stores the response's redirect URL in the message state.
        viewModel.message.value = response.redirectUrl
    }
}

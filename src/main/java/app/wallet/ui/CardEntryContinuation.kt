/*
 * Asks the repository for a credit-card redirect URL for the view model's user and the given
 * provider, then hands the response to the view model with PaymentErrorCodeMapper and
 * CardEntryStateSetter.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType

internal suspend fun getCardEntry(
    viewModel: CreditCardManageViewModel,
    provider: String
) {
    val response = viewModel.repo.getRedirectUrl(
        viewModel.accessToken,
        viewModel.user.uuid,
        PaymentMethodType.CreditCard.name,
        provider
    )
    viewModel.handleCreditCardResult(
        result = response,
        errorTypeCheck = PaymentErrorCodeMapper,
        onSuccess = CardEntryStateSetter(viewModel)
    )
}

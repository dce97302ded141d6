package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType

suspend fun getCardEntry(
    viewModel: StoredValueViewModel,
    cardId: String
) {
    val response = viewModel.repo.getCardEntry(
        token = viewModel.accessToken,
        userUuid = viewModel.user.uuid,
        type = PaymentMethodType.CreditCard.name,
        entryId = cardId
    )
    viewModel.handleCreditCardResult(
        result = response,
        errorMapper = ErrorCodeMapper,
        onFailed = null,
        onSuccess = CardEntryStateSetter(viewModel)
    )
}

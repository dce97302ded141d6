package app.wallet.ui

internal class DeleteCardCoroutine(
    private val viewModel: CreditCardManageViewModel,
    private val cardId: String,
    private val cardUuid: String,
) {

    /**
     * The card is deleted by both cardId and cardUuid, using the view model's token and user id.
     * Errors map through ErrorCodeMapper, and success goes to DeleteCardCallback.
     */
    suspend operator fun invoke() = viewModel.handleCreditCardResult(
        FragmentHelper.callEmptyApi(
            DeletePaymentMethodContinuation(
                viewModel.repo,
                viewModel.accessToken,
                viewModel.user.id,
                cardId,
                cardUuid
            )
        ),
        ErrorCodeMapper,
        DeleteCardCallback(viewModel)
    )
}

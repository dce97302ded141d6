package app.wallet.ui

internal class DeleteCardCoroutine(
    private val viewModel: CreditCardManageViewModel,
    private val cardId: String,
    private val grantCode: String,
) {

    /**
     * The card cardId is voided with the grant grantCode, using the view model's token and user
     * uuid. Errors map through ErrorCodeMapper, and success goes to DeleteCardCallback.
     */
    suspend operator fun invoke() = viewModel.handleCreditCardResult(
        safeEmptyApiCall {
            DeletePaymentMethodContinuation(
                viewModel.repo,
                viewModel.accessToken,
                viewModel.user.uuid,
                cardId,
                grantCode
            )()
        },
        ErrorCodeMapper,
        onSuccess = DeleteCardCallback(viewModel)
    )
}

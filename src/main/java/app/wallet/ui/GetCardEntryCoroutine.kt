package app.wallet.ui

suspend fun getCardEntry(viewModel: WalletViewModel2, request: AddCardEntry) {
    // Submits with the view model's current access token and user id, so both must be set before
    // this runs.
    val result = viewModel.repo.submitCardEntry(viewModel.accessToken, viewModel.user.userId, request.payType, request.provider)
    // Errors map through CardErrorMapper; a successful credit-card result goes to
    // CardEntryUpdater.
    viewModel.handleResult(
        result,
        ResultHandlerLambda(viewModel, CardErrorMapper, ReturnUnitLambda),
        FailureHandlerLambda(viewModel, ReturnUnitLambda),
        DismissAction(viewModel, ReturnUnitLambda),
        handleResult = HandleCreditCardResultLambda(viewModel, CardEntryUpdater(viewModel), ReturnUnitLambda, null)
    )
}

package app.wallet.ui

internal suspend fun getCardEntry(viewModel: AddCardViewModel, request: AddCardEntry) {
    // Submits with the view model's current access token and user id, so both must be set before
    // this runs.
    val result = viewModel.repo.getRedirectUrl(viewModel.accessToken, viewModel.user.uuid, request.payType, request.provider)
    // Errors map through CardErrorMapper; a successful credit-card result clears loading and goes
    // to CardEntryUpdater.
    viewModel.handleResult(
        result,
        ResultHandlerLambda(viewModel, CardErrorMapper, ReturnUnitLambda),
        FailureHandlerLambda(viewModel, ReturnUnitLambda),
        DismissAction(viewModel, ReturnUnitLambda),
    ) { response ->
        viewModel.loading.value = false
        CardEntryUpdater(viewModel)(response)
        ReturnUnitLambda()
    }
}

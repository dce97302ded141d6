package app.wallet.ui

import kotlinx.coroutines.CoroutineScope

internal class ResendVerificationCoroutine(
    private val viewModel: VerifyCodeViewModel,
    private val email: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Set before the request; every handler passed below sets it back to false, so no outcome
        // leaves loading on.
        viewModel.verifyLoading.value = true
        viewModel.handleResult(
            viewModel.useCase.fetchCard(email),
            onError = ResendErrorHandler(viewModel),
            onSystemError = ResendSystemErrorHandler(viewModel),
            onFinally = ResendLoadingReset(viewModel),
            onSuccess = ResendResultCollector(viewModel)
        )
    }
}

/*
 * Runs one resend on the given channel. It raises verifyLoading, fetches through useCase.fetchCard
 * and lets handleResult route the outcome to the four Resend callbacks, and each of those lowers
 * verifyLoading again.
 */
package app.wallet.ui

import kotlinx.coroutines.CoroutineScope

internal class ResendVerificationCoroutine<Resend : BaseResponse>(
    private val viewModel: VerifyCodeViewModel<Resend, *>,
    private val channel: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.verifyLoading.value = true
        viewModel.handleResult(
            viewModel.useCase.fetchCard(channel),
            onFail = ResendErrorHandler(viewModel),
            onError = ResendSystemErrorHandler(viewModel),
            onComplete = ResendLoadingReset(viewModel),
            onSuccess = ResendResultCollector(viewModel)
        )
    }
}

/*
 * Success callback that publishes the resend response to resendResult, then clears verifyLoading.
 */
package app.wallet.ui

internal class ResendResultCollector<Resend : BaseResponse>(
    private val viewModel: VerifyCodeViewModel<Resend, *>
) : suspend (Resend) -> Unit {
    override suspend fun invoke(it: Resend) {
        viewModel.resendResult.value = it
        viewModel.verifyLoading.value = false
    }
}

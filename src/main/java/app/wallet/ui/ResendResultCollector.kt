package app.wallet.ui

internal class ResendResultCollector(
    private val viewModel: VerifyCodeViewModel
) : suspend (BaseResponse) -> Unit {
    override suspend fun invoke(it: BaseResponse) {
        // Stores the response before clearing loading; used as the onSuccess handler.
        viewModel.resendResult.value = it
        viewModel.verifyLoading.value = false
    }
}

/*
 * Handles a failed resend response. It maps the error code to display info, shows that dialog,
 * updates restricted and stops loading.
 */
package app.wallet.ui

internal class ResendErrorHandler(
    private val viewModel: VerifyCodeViewModel<*, *>
) : (ErrorData) -> Unit {
    override fun invoke(errorData: ErrorData) {
        val errorDisplayInfo = viewModel.useCase.getCardByToken(
            errorData.body.errorCode
        )
        // defaultNoSmsState covers a state that was never set, so copy always has a receiver.
        val current = viewModel.noSmsState.value ?: viewModel.defaultNoSmsState
        viewModel.errorEvent.value = errorDisplayInfo.errorDialogType
        viewModel.noSmsState.value = current.copy(
            restricted = errorDisplayInfo.isRestricted
        )
        viewModel.verifyLoading.value = false
    }
}

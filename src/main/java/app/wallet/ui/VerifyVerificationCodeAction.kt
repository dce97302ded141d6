package app.wallet.ui

import com.garravio.sdk.wallet.DialogType

/**
 * Verifies the entered verification code via [VerifyCodeViewModel.useCase].
 *
 * On success the result is published to the view model's `verifyResult`. On an error response the
 * mapped error dialog type and the code field's error message are set; on an exception the system
 * error dialog type is set. The loading flag is cleared in every case.
 */
internal class VerifyVerificationCodeAction<Verify : BaseResponse>(
    private val viewModel: VerifyCodeViewModel<*, Verify>,
    private val code: String,
    private val channel: String
) {
    suspend fun verifyVerificationCode() {
        // Set before the request; every handler below clears it, so each added outcome must also
        // reset the flag.
        viewModel.verifyLoading.value = true

        // If no code state exists yet, the default state is copied, so only errorCodeMessageType
        // changes.
        viewModel.handleResult(
            viewModel.useCase.verify(code, channel),
            onFail = { errorData ->
                val verifyErrorData = viewModel.useCase.getVerifyErrorData(errorData.body.errorCode)
                viewModel.errorEvent.value = verifyErrorData.errorDialogType
                val currentState = viewModel.verifyCodeState.value
                    ?: viewModel.defaultVerifyCodeState
                viewModel.verifyCodeState.value = currentState.copy(
                    errorCodeMessageType = verifyErrorData.errorMessageType
                )
                viewModel.verifyLoading.value = false
            },
            onError = {
                viewModel.errorEvent.value = DialogType.SystemError
                viewModel.verifyLoading.value = false
            },
            onSharedFail = {
                viewModel.verifyLoading.value = false
            },
            onSuccess = { result ->
                viewModel.verifyResult.value = result
                viewModel.verifyLoading.value = false
            }
        )
    }
}

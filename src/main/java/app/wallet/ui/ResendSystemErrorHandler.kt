package app.wallet.ui

import com.garravio.sdk.wallet.DialogType

/**
 * Shows the system error dialog and clears the restricted flag when resending fails with an exception.
 */
internal class ResendSystemErrorHandler(
    private val viewModel: VerifyCodeViewModel<*, *>
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // Same null fallback as ResendErrorHandler, but restricted is forced false instead of
        // coming from an error code.
        val current = viewModel.noSmsState.value ?: viewModel.defaultNoSmsState
        viewModel.errorEvent.value = DialogType.SystemError
        viewModel.noSmsState.value = current.copy(
            restricted = false
        )
        viewModel.verifyLoading.value = false
    }
}

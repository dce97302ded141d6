/*
 * On any exception, sets the add-card result to a fatal system error, clears loading, then calls
 * onDismiss.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletErrorType

class FailureHandlerLambda(
    private val viewModel: AddCardViewModel,
    private val onDismiss: () -> Unit
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        viewModel.cardResult.value = WalletErrorType.SystemFatalError
        viewModel.loading.value = false
        onDismiss()
    }
}

/*
 * For an error response, stores the mapped error code as the add-card result, clears loading, then
 * calls onDismiss.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletErrorType

class ResultHandlerLambda(
    private val viewModel: AddCardViewModel,
    private val mapper: (String) -> WalletErrorType,
    private val onDismiss: () -> Unit
) : (ErrorData) -> Unit {
    override fun invoke(error: ErrorData) {
        viewModel.cardResult.value = mapper(error.body.errorCode)
        viewModel.loading.value = false
        onDismiss()
    }
}

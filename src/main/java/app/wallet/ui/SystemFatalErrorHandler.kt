/*
 * Error callback that ignores the exception and sets the payment status to SystemFatalError.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ErrorState

class SystemFatalErrorHandler(private val viewModel: PayOfflineViewModel) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        viewModel.mutablePaymentStatus.value = ErrorState.SystemFatalError
    }
}

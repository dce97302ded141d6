package app.wallet.ui

import com.garravio.sdk.wallet.ErrorState
import com.garravio.sdk.wallet.LookupStatus

/**
 * Every error sets SystemFatalError, whatever its code.
 */
class FatalErrorHandler(private val viewModel: PayOfflineViewModel): (ErrorData) -> Unit {
    override fun invoke(error: ErrorData) {
        // The status is resolved, but every failure here ends as a fatal error
        LookupStatus.fromCode(error.body.errorCode)
        viewModel.mutablePaymentStatus.value = ErrorState.SystemFatalError
    }
}

/*
 * Turns a payment error code string into the wallet error type that the rest of the UI handles.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentErrorCode
import com.garravio.sdk.wallet.WalletErrorType

object CardErrorMapper : (String) -> WalletErrorType {
    override fun invoke(code: String): WalletErrorType {
        // Not-found and invalid payment methods both become MethodNotSupported; any other result
        // of fromValue becomes SystemFatalError.
        return when (PaymentErrorCode.fromValue(code)) {
            com.garravio.sdk.wallet.PaymentErrorCode.PaymentMethodNotFound -> WalletErrorType.MethodNotSupported
            com.garravio.sdk.wallet.PaymentErrorCode.PaymentMethodInvalid -> WalletErrorType.MethodNotSupported
            else -> WalletErrorType.SystemFatalError
        }
    }
}

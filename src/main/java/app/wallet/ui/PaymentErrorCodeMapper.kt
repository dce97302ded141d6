/*
 * Turns a payment error code string into a dialog type: the method-not-found and method-invalid
 * codes give MethodNotSupport, and any other result of fromValue gives SystemFatalError.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ErrorDialogType
import com.garravio.sdk.wallet.PaymentErrorCode

object PaymentErrorCodeMapper : (String) -> ErrorDialogType {
    override fun invoke(code: String): ErrorDialogType {
        return when (PaymentErrorCode.fromValue(code)) {
            PaymentErrorCode.PaymentMethodNotFound,
            PaymentErrorCode.PaymentMethodInvalid -> ErrorDialogType.MethodNotSupport
            else -> ErrorDialogType.SystemFatalError
        }
    }
}

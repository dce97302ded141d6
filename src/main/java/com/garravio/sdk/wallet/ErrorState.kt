package com.garravio.sdk.wallet

/**
 * The error states of the pay-code, stored-value and confirm-to-pay screens.
 */
enum class ErrorState {
    SystemFatalError,
    SystemTempError,
    SystemEntryFatal,
    CodeExpired,
    EmptyCreditCard,
    InvalidCode,
    MethodError,
    QRCodeError,
    BatchTransactionExpired,
    BatchTransactionPaymentFailed,
    BatchTransactionPaymentSuccess,
    BatchTransactionPending
}

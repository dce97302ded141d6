package com.garravio.sdk.wallet

/**
 * Error states of the offline pay code page; each one opens its own dialog.
 */
enum class ErrorState {
    CodeExpired,
    QRCodeError,
    MethodError,
    EmptyCreditCard,
    SystemTempError,
    SystemFatalError,
}

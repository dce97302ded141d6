package com.garravio.sdk.wallet

/**
 * Which error dialog a failed call shows: a system error to go back from, a fatal one that ends the
 * wallet, a temporary one to retry, or a payment-method problem.
 */
enum class ErrorDialogType {
    SystemError,
    SystemFatalError,
    SystemTempError,
    MethodNotSupport,
    Reselect,
    SetDefaultFail
}

package com.garravio.sdk.wallet

/**
 * The error dialogs of the credit-card screens; each one picks the dialog's text and what closing
 * it does.
 */
enum class ErrorDialogType {
    SetDefaultFail,
    MethodNotSupport,
    Reselect,
    SystemTempError,
    SystemError,
    SystemFatalError,
}

package com.garravio.sdk.wallet

/**
 * What a failed card-binding call means for the add-card sheet.
 */
enum class WalletErrorType {
    MethodNotSupported,
    SystemFatalError
}

package com.garravio.sdk.wallet

/**
 * Why adding a card through a provider failed: the method is not supported, or any other error.
 */
enum class WalletErrorType {
    MethodNotSupported,
    SystemFatalError,
}

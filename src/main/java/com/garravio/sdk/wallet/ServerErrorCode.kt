package com.garravio.sdk.wallet

/**
 * Error codes of the multipass login.
 */
enum class ServerErrorCode {
    LoginVerificationRequired,
    SystemError
}

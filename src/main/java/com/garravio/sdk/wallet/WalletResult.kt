package com.garravio.sdk.wallet

/**
 * What a failed wallet call means for the activity: a duplicate login to verify, or a system error.
 */
enum class WalletResult {
    LoginVerificationRequired,
    SystemError
}

/*
 * Maps the two passcode-verification error codes to results. fromErrorCode returns null for any
 * other VerifyCodeErrorCode, so callers must handle null.
 */
package com.garravio.sdk.wallet

enum class PasscodeVerifyResult {
    Invalid,
    Incorrect;
    companion object {
        fun fromErrorCode(errorCode: VerifyCodeErrorCode): PasscodeVerifyResult? {
            return when (errorCode) {
                VerifyCodeErrorCode.VerifiedCodeInvalid -> Invalid
                VerifyCodeErrorCode.VerifiedCodeIncorrect -> Incorrect
                else -> null
            }
        }
    }
}

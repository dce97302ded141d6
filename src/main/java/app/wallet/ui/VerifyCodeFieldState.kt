/*
 * Immutable state for a verification code field, with no-op callbacks by default.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeVerifyResult

data class VerifyCodeFieldState(val verifyCode: String = "",
    val errorCodeMessageType: PasscodeVerifyResult? = null,
    val onVerifyCodeChange: (String) -> Unit = EmptyStringAction, val verify: () -> Unit = EmptyActionLambda)

package com.garravio.sdk.wallet

import androidx.compose.runtime.Composable
import app.wallet.ui.PasscodeErrorText

/**
 * This wraps PasscodeErrorText in a callable object so it can be passed as composable content.
 */
class WalletContentLambda(
    private val keyboardDoneInclusion: Int,
    private val realKeysScope: PasscodeEnterErrorData?
) {
    @Composable
    operator fun invoke() {
        PasscodeErrorText(keyboardDoneInclusion, realKeysScope)
    }
}

/*
 * Stores an error text color and optional error data, and renders PasscodeErrorText with them when
 * invoked inside composition.
 */
package com.garravio.sdk.wallet

import androidx.compose.runtime.Composable
import app.wallet.ui.PasscodeErrorText

class WalletContentLambda(
    private val errorTextColor: Int,
    private val enterErrorData: PasscodeEnterErrorData?
) {
    @Composable
    operator fun invoke() {
        PasscodeErrorText(errorTextColor, enterErrorData)
    }
}

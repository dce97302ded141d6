/*
 * Pairs each failure with an activity action: user-status and uncaught errors press back, while
 * the three passcode failures do nothing.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity

enum class WalletFailure(val action: (FragmentActivity) -> Unit) {

    UserStatusIncorrect(StatusIncorrectAction),
    PasscodeIncorrect(NoOpFailureAction),
    PasscodeConfirmedIncorrect(NoOpFailureAction),
    PasscodeInvalid(NoOpFailureAction),
    UncaughtError(UncaughtErrorAction);

    companion object

}

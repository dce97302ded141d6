/*
 * Fetches the stored value using the passcode, then routes the outcome through handleResult's four
 * branches.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeViewModel

suspend fun <T> setPasscodeCoroutine(
    passcodeViewModel: PasscodeViewModel<T>,
    passcode: String
) {
    // The passcode is passed straight to fetchStoredValue; handleResult below decides how the
    // result is shown.
    val result = passcodeViewModel.useCase.fetchStoredValue(passcode)

    // Both error handlers set the message before the reset, so observers see the error first.
    passcodeViewModel.handleResult(result, { errorData ->
        passcodeViewModel.message.value =
            passcodeViewModel.useCase.lookupCard(errorData.body.errorCode)
        // This branch gets errorData, and errorData.body.errorCode picks the message that
        // lookupCard returns.
        PasscodeViewModel.reset(passcodeViewModel)
    }, { error ->
        passcodeViewModel.message.value = passcodeViewModel.useCase.lookupCard(null)
        PasscodeViewModel.reset(passcodeViewModel)
    }, {
        // The no-argument branch sets no message and only resets.
        PasscodeViewModel.reset(passcodeViewModel)
    }) { securityInfo ->
        passcodeViewModel.step.value = PasscodeViewModel.PasscodeStep.Done
    }

}

package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeViewModel

internal suspend fun <T> PasscodeViewModel<T>.checkPasscode(passcode: String) {
    // The three failure callbacks start over from the first entry; only success moves the step
    // to ReadyToSet.
    handleResult(useCase.fetchCard(passcode), {
        message.value = useCase.lookupCard(it.body.errorCode)
        PasscodeViewModel.reset(this)
    }, {
        PasscodeViewModel.reset(this)
    }, {
        PasscodeViewModel.reset(this)
    }) {
        step.value = PasscodeViewModel.PasscodeStep.ReadyToSet
    }
}

package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSettingViewModel

internal suspend fun PasscodeSettingViewModel<Any?>.checkPasscode(passcode: String) {
    // Three callbacks end with finishCheck; only the last one moves the step to ReadyToSet.
    useCase.fetchCard<EmptyResponse>(passcode).handleResult({
        error.value = useCase.lookupCard(it.body.code)
        finishCheck()
    }, {
        finishCheck()
    }, {
        finishCheck()
    }, null, {
        step.value = PasscodeSettingViewModel.PasscodeStep.ReadyToSet
    })
}

package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSettingViewModel

suspend fun setPasscodeCoroutine(
    passcodeViewModel: PasscodeSettingViewModel<Any>,
    passcode: String
) {
    val result = passcodeViewModel.cardLookup.fetchStoredValue(passcode)

    // Both error handlers set cardState before notifyChanged, so observers see the updated state.
    passcodeViewModel.handleResult(result, { errorData ->
        passcodeViewModel.cardState.value =
            passcodeViewModel.cardLookup.lookupCard(errorData.body.message)
        passcodeViewModel.notifyChanged()
    }, { error ->
        passcodeViewModel.cardState.value = passcodeViewModel.cardLookup.lookupCard(null)
        passcodeViewModel.notifyChanged()
    }, {
        passcodeViewModel.notifyChanged()
    }, null, { securityInfo ->
        passcodeViewModel.stepState.value = PasscodeSettingViewModel.PasscodeStep.Done
    })

}

package app.wallet.ui

import com.garravio.sdk.wallet.DialogType

// Coroutine helper
suspend fun VerifyDialogViewModel<BaseResponse>.sendVerifications(phoneNumber: String) {
    // Set before the fetch; the fourth callback passed to handleResult below sets it back to
    // false.
    loading.value = true
    useCase.fetchCard(phoneNumber).handleResult({
        error.value = useCase.getCardSession(it.body.code)
    }, {
        error.value = DialogType.SystemError
    }, null, {
        loading.value = false
    }, {
        sendResult.value = it
    })
}

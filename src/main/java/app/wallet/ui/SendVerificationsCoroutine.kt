package app.wallet.ui

import com.garravio.sdk.wallet.DialogType

// Coroutine helper
suspend fun <Send : BaseResponse> SendCodeViewModel<Send>.sendVerifications(channel: String) {
    // Set before the fetch; the onComplete callback passed to handleResult below sets it back to
    // false.
    loading.value = true
    handleResult(useCase.fetchCard(channel), {
        error.value = useCase.getCardSession(it.body.errorCode)
    }, {
        error.value = DialogType.SystemError
    }, onComplete = {
        loading.value = false
    }, onSuccess = {
        sendResult.value = it
    })
}

package app.wallet.ui

import com.garravio.sdk.wallet.ErrorState

suspend fun PayOfflineViewModel.getUserCoroutine() {
    // Loading is raised before the request; only doneCallback clears it.
    mutableLoading.value = true
    // Network and system errors both end as SystemFatalError; a missing carrier code leaves the
    // message unchanged.
    handleResult(
        result = withIoContext { repository.walletApi.service().getUser(accessToken, user.uuid) },
        networkCallback = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
        },
        systemErrorCallback = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
        },
        doneCallback = {
            mutableLoading.value = false
        },
        successCallback = {
            it.profile?.carrierCode?.let { it1 -> mutableErrorMessage.value = it1 }
        })
}

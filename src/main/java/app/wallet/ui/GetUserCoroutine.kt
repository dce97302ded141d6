/*
 * Loads the current user for PayOfflineViewModel. An error or a failure sets the payment status to
 * SystemFatalError, and success copies the profile's carrier code into mutableErrorMessage.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ErrorState

suspend fun PayOfflineViewModel.getUserCoroutine() {
    // Loading is raised before the request; only onComplete clears it.
    mutableLoading.value = true
    // If the profile or its carrier code is null, mutableErrorMessage is left as it was.
    handleResult(
        result = safeApiCall { repo.api.service().getUser(accessToken, user.uuid) },
        onError = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
        },
        onFail = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
        },
        onComplete = {
            mutableLoading.value = false
        },
        onSuccess = {
            it.profile?.carrierCode?.let { it1 -> mutableErrorMessage.value = it1 }
        })
}

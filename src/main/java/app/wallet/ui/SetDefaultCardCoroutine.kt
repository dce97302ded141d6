/*
 * Makes a credit card the default. It sets loading and calls setDefaultMethod inside
 * safeEmptyApiCall with the access token, the user and card uuids and the CreditCard type name.
 * The response then goes to handleCreditCardResult with three lambdas in order: one maps an error
 * name to a dialog type, one clears refreshing, and one updates the local card list and emits a
 * SetDefault event.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardAction
import com.garravio.sdk.wallet.ErrorDialogType
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.VerificationSendError

internal suspend fun setDefaultCardCoroutine(
    viewModel: CreditCardManageViewModel,
    request: CreditCardManageItemData,
): Unit {
    viewModel.loading.value = true
    val repo = viewModel.repo
    val accessToken = viewModel.accessToken
    val userUuid = viewModel.user.uuid
    val requestUuid = request.uuid
    val typeName = PaymentMethodType.CreditCard.name
    val response = safeEmptyApiCall {
        setDefaultMethod(
            repo,
            accessToken,
            userUuid,
            requestUuid,
            typeName,
        )
    }
    viewModel.handleCreditCardResult(response, {
        // Matches the error name case-insensitively, so "notfound" gives SetDefaultFail. An
        // unrecognised name falls back to SystemError and ends as SystemFatalError.
        val error =
            VerificationSendError.values().firstOrNull { value -> value.name.equals(it, ignoreCase = true) }
                ?: VerificationSendError.SystemError
        when (error) {
            VerificationSendError.NotFound -> ErrorDialogType.SetDefaultFail
            VerificationSendError.TooManyRequest -> ErrorDialogType.Reselect
            else -> ErrorDialogType.SystemFatalError
        }
    }, {
        viewModel.refreshing = false
    }, {
        val liveData = viewModel.creditCards
        val value = liveData.value
        // The card with the requested uuid becomes default, any other card that was default is
        // cleared, and all others stay unchanged. A null list stays null.
        liveData.value = value?.map {
            if (it.uuid == request.uuid) {
                it.copy(isDefault = true)
            } else if (it.isDefault) {
                it.copy(isDefault = false)
            } else it
        }
        // SetDefault is set and then reset to null straight away. A later observer therefore
        // receives null instead of the SetDefault event again.
        viewModel.cardDetails.value = CardAction.SetDefault
        viewModel.cardDetails.value = null
    })
}

/*
 * Asks the API service to make the given method the user's default, sending its type in a
 * PayTypeRequest.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PayTypeRequest

suspend fun setDefaultMethod(
    repo: WalletRepo,
    accessToken: String,
    userUuid: String,
    methodId: String,
    methodType: String
) = repo.api.service().setDefaultPaymentMethod(
    accessToken,
    userUuid,
    methodId,
    PayTypeRequest(payType = methodType)
)

/*
 * Gives the wallet screens one suspend method per backend call. Each method hands walletId and
 * sessionId, plus that call's own arguments or request object, to a WalletApi service endpoint.
 * The call runs inside safeApiCall, or safeEmptyApiCall where no body is expected, and the method
 * returns that wrapper's Result. The constructor locale configures the client, while
 * getPaymentMethods can also send a locale per request.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.PaymentCodeRequest
import com.garravio.sdk.wallet.AddPaymentMethodRequest
import com.garravio.sdk.wallet.CreditCardPaymentData
import com.garravio.sdk.wallet.PaymentResponse
import com.garravio.sdk.wallet.RecommendationsData
import com.garravio.sdk.wallet.TransactionData
import com.garravio.sdk.wallet.TransactionResponse
import com.garravio.sdk.wallet.VerificationRequest

class WalletRepo(val domain: String, publishKey: String, locale: String) {
    /**
     * Built once per repository from the constructor values; every method asks it for service() on
     * each call.
     */
    val api = WalletApi(domain, publishKey, locale)

    /**
     * The return type is inferred from safeApiCall; filters left out are sent as null.
     */
    suspend fun getPaymentMethods(
        walletId: String,
        sessionId: String,
        countryCode: String? = null,
        currency: String? = null,
        locale: String? = null
    ) = safeApiCall {
        api.service().getPaymentMethods(walletId, sessionId, countryCode, currency, locale)
    }



    suspend fun getPaymentCode(
        walletId: String,
        sessionId: String,
        accessToken: String,
        paymentMethodUuid: String,
        grantCode: String
    ): Result<TransactionData> = safeApiCall {
        // The plain grantCode string is wrapped in GrantCode and sent together with the chosen
        // method UUID.
        api.service().createPaymentCode(
            walletId,
            sessionId,
            accessToken,
            PaymentCodeRequest(paymentMethodUuid, GrantCode(grantCode))
        )
    }

    /**
     * Sends the same VerificationRequest body as sendVerifications but to the passcode endpoint.
     */
    suspend fun sendForgetVerifications(
        walletId: String,
        sessionId: String,
        channel: String
    ): Result<EmptyResponse> = safeEmptyApiCall {
        api.service().requestPasscodeVerification(walletId, sessionId, VerificationRequest(channel))
    }

    suspend fun sendVerifications(
        walletId: String,
        sessionId: String,
        channel: String
    ): Result<EmptyResponse> = safeEmptyApiCall {
        api.service().requestVerification(walletId, sessionId, VerificationRequest(channel))
    }

    suspend fun getRecommendations(
        walletId: String,
        sessionId: String,
        accessToken: String,
        transactionType: String
    ): Result<RecommendationsData> = safeApiCall {
        api.service()
            .getRecommendations(walletId, sessionId, accessToken, transactionType)
    }

    /**
     * Registers a payment method by sending payType and a CreditCardPaymentData that carries the
     * provider.
     */
    suspend fun getRedirectUrl(
        walletId: String,
        sessionId: String,
        payType: String,
        provider: String
    ): Result<PaymentResponse> = safeApiCall {
        api.service()
            .addPaymentMethod(walletId, sessionId, AddPaymentMethodRequest(payType, CreditCardPaymentData(provider)))
    }

    suspend fun getTransaction(
        walletId: String,
        sessionId: String,
        accessToken: String,
        transactionId: String
    ): Result<TransactionResponse> = safeApiCall {
        // Looks up one transaction by id; accessToken is required here, as in the other
        // token-protected calls.
        api.service()
            .getTransactions(walletId, sessionId, accessToken, transactionId)
    }
}

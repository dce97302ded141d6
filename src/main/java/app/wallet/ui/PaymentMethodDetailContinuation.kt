package app.wallet.ui

// Loads the payment method detail through the repository's API client
class PaymentMethodDetailContinuation(
   val repository: PaymentRepository,
   val first: String,
   val second: String,
   val third: String,
   val fourth: String
) : suspend () -> Any? {
   /**
    * The arguments are passed in constructor order. The result is untyped, and any exception from
    * the call reaches the caller.
    */
   override suspend fun invoke(): Any? {
      return repository.apiClient.getApi().getPaymentMethodDetail(first, second, third, fourth)
   }
}

/**
 * The wallet's repository, under the name that the payment-method detail call gives it.
 */
typealias PaymentRepository = WalletRepo

private val WalletRepo.apiClient get() = api

private fun WalletApi.getApi() = service()

/**
 * One payment method of the user: access token, user, method and the amount to pay.
 */
private suspend fun com.garravio.sdk.wallet.WalletApi.getPaymentMethodDetail(
    accessToken: String,
    userUuid: String,
    paymentMethodId: String,
    amount: String,
) = getPaymentMethod(accessToken, userUuid, paymentMethodId, amount)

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

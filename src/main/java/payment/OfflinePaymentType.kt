package payment

/** The offline payment types whose payment info the shop's web API gives, by the value it takes. */
enum class OfflinePaymentType(val value: String) {
    CustomOfflinePayment("CustomOfflinePayment"),
}

/*
 * Pairs the available payment options with whether a valid credit card exists.
 */
package app.wallet.ui

data class TransactionPaymentMethod(
    val hasValidCreditCard: Boolean,
    val methods: List<PaymentOption>
)

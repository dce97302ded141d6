package app.wallet.ui

/**
 * One selectable payment method with its label and its enabled and selected flags.
 */
interface PaymentOption {
    val paymentMethod: com.garravio.sdk.wallet.PaymentMethodType

    val label: String

    val isEnabled: Boolean

    val isSelected: Boolean

    fun withEnabled(enabled: Boolean): PaymentOption
}

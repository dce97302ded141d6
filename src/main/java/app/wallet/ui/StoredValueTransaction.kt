/*
 * Stored-value balance offered as a payment option, which is always enabled.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.PaymentMethodType

data class StoredValueTransaction(
    val uuid: String,
    override val isSelected: Boolean,
    val payType: PaymentMethodType,
    val amount: Int,
    val currency: CurrencyUnit,
    val cardNumber: String,
    val imageUrl: String?,
) : PaymentOption {
    override val paymentMethod: PaymentMethodType
        get() = payType

    /**
     * confirmToPay sends the label as the method identifier, so paying with this option sends its
     * uuid.
     */
    override val label: String
        get() = uuid

    override val isEnabled: Boolean
        get() = true

    override fun withEnabled(enabled: Boolean): PaymentOption = copy(isSelected = enabled)
}

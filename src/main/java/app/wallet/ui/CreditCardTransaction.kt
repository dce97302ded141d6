/*
 * Represents one stored credit card as a PaymentOption, exposing its payment type, its uuid as the
 * label, and enablement derived from expiry.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.AllowInstalmentInfo
import com.garravio.sdk.wallet.PaymentMethodType

data class CreditCardTransaction(
    val uuid: String,
    override val isSelected: Boolean,
    private val payType: PaymentMethodType,
    val isExpired: Boolean,
    val cardBrand: String,
    val bank: String,
    val cardNumber: String,
    val instalments: List<AllowInstalmentInfo>? = null,
    val coBrandName: String? = null,
    val selectInstalment: AllowInstalmentInfo? = null,
) : PaymentOption {
    override val paymentMethod: PaymentMethodType
        get() = payType
    override val label: String
        get() = uuid
    override val isEnabled: Boolean
        get() = !isExpired

    /**
     * Returns a copy whose isSelected takes the given value; isEnabled is untouched and still
     * follows isExpired.
     */
    override fun withEnabled(enabled: Boolean): PaymentOption {
        return copy(
            isSelected = enabled
        )
    }
}

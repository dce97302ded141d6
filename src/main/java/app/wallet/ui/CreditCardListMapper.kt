package app.wallet.ui

import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.PaymentMethodData
import com.garravio.sdk.wallet.PaymentMethodType

/** Maps the payment method data to the credit card list content. */
internal class CreditCardListMapper(
    private val viewModel: CreditCardManageViewModel,
) : (PaymentMethodData) -> Unit {
    override fun invoke(methodData: PaymentMethodData) {
        viewModel.creditCards.value = methodData.data
            .mapNotNull {
                // Non-credit-card entries, and credit cards whose marker is not CreditCardPayTypeData,
                // are dropped.
                when (PaymentMethodType(it.type)) {
                    PaymentMethodType.CreditCard -> {
                        val marker = (it.marker as? CreditCardPayTypeData) ?: return@mapNotNull null
                        // For pan, prefix "4111" and suffix "1234" give "4111", "****", "****",
                        // "1234". Parts longer than eight characters are not cut, so they add
                        // groups.
                        CreditCardManageItemData(
                            uuid = it.uuid,
                            bank = marker.bank,
                            coBrandedProgramName = marker.coBrandedCard?.name,
                            isDefault = it.isDefault,
                            isExpired = it.isExpired,
                            // Masked card number split into groups of four digits
                            pan = marker.prefix.padEnd(8, '*').chunked(4) + marker.suffix.padStart(8, '*').chunked(4),
                            brand = marker.brand,
                            hasInstalmentEntry = marker.hasInstalmentEntry,
                        )
                    }
                    else -> null
                }
            }
        // Cleared here as well as in the result handler's onFinish.
        viewModel.loading.value = false
    }
}

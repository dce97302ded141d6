package app.wallet.ui

import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.PaymentMethodData
import com.garravio.sdk.wallet.PaymentMethodType

/** Maps the payment method data to the credit card list content. */
internal class CreditCardListMapper(
    private val viewModel: CreditCardManageViewModel,
) : (PaymentMethodData) -> Unit {
    override fun invoke(methodData: PaymentMethodData) {
        viewModel.creditCards.value = methodData.data.orEmpty()
            .mapNotNull {
                // Non-credit-card entries, and credit cards whose marker is not CreditCardPayTypeData,
                // are dropped.
                when (PaymentMethodType.fromValue(it.payType)) {
                    PaymentMethodType.CreditCard -> {
                        val marker = (it.payTypeData as? CreditCardPayTypeData) ?: return@mapNotNull null
                        // For cardNumber, firstSix "4111" and lastFour "1234" give "4111", "****", "****",
                        // "1234". Parts longer than eight characters are not cut, so they add
                        // groups.
                        CreditCardManageItemData(
                            uuid = it.uuid,
                            bank = marker.issuer,
                            tag = marker.coBrandedCardData?.name,
                            isDefault = it.isDefault,
                            isExpired = it.isExpired,
                            // Masked card number split into groups of four digits
                            cardNumber = marker.firstSix.padEnd(8, '*').chunked(4) + marker.lastFour.padStart(8, '*').chunked(4),
                            cardBrand = marker.cardBrand,
                            hasInstalmentEntry = marker.canApplyForInstalmentPlan,
                        )
                    }
                    else -> null
                }
            }
        // Cleared here as well as in the result handler's onFinish.
        viewModel.loading.value = false
    }
}

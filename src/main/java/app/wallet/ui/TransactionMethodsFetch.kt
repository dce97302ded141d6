package app.wallet.ui

import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValuePayTypeData

/**
 * Shows the loading state, fetches this user's payment methods and publishes them. The finally
 * callback clears loading on success and on both error paths.
 */
internal suspend fun ConfirmToPayViewModel.getTransactionMethods(transactionId: Int?) {
    loading.value = true

    // Without a transaction id, the timeout amount is sent as additionalInfo instead. If both are
    // null, additionalInfo is null.
    val timeoutInfoId = transactionId
        ?.toString()
        ?: timeoutInfo.value?.amount?.toString()

    repository.getPaymentCode(
        accessToken = accessToken,
        uid = user.uuid,
        additionalInfoType = "transaction",
        additionalInfo = timeoutInfoId
    ).handleResult(
        variantsError = { paymentState.value = PaymentError.SystemFatalError },
        cause = { paymentState.value = PaymentError.SystemFatalError },
        finally = { loading.value = false },
        success = { response ->
            val result = mutableListOf<PaymentOption>()
            response.data.forEach {
                val type = PaymentMethodType.fromValue(it.type)
                // Types other than CreditCard and StoredValue fall to else and are left out of the
                // list.
                when (type) {
                    PaymentMethodType.CreditCard -> {
                        // A credit card entry whose details are not CreditCardPayTypeData is skipped
                        // entirely.
                        val details = it.details as? CreditCardPayTypeData ?: return@forEach
                        result.add(
                            PaymentMethodItem(
                                uuid = it.uuid,
                                isSelected = it.isSelected,
                                selectedType = type,
                                isExpired = it.isExpired,
                                brand = details.cardBrand,
                                bank = details.issuer,
                                // masked as "1234 56** **** 7890"
                                cardNumber = (details.firstSix.padEnd(8, '*').chunked(4) + details.lastFour.padStart(8, '*').chunked(4)).joinToString(separator = " "),
                                null,
                                cobrandTitle = details.coBrandedCardData?.name,
                                null
                            )
                        )
                    }

                    PaymentMethodType.StoredValue -> {
                        // Unlike cards, a stored value entry is kept even without details, using
                        // balance 0 and an empty card number.
                        val details = it.details as? StoredValuePayTypeData
                        result.add(
                            StoredValueItem(
                                uuid = it.uuid,
                                isSelected = it.isSelected,
                                selectedType = type,
                                balance = details?.balance ?: 0,
                                currency = CurrencyUnit.getSymbol(details?.currency),
                                cardNumber = details?.account ?: "",
                                imageUrl = details?.imageUrl
                            )
                        )
                    }
                    else -> {}
                }
            }

            // at least one credit card that has not expired
            val isAvailable = result.any { it is PaymentMethodItem && !it.isExpired }

            val selectedCard = result.filterIsInstance<PaymentMethodItem>()
                .firstOrNull { it.isSelected }
            if (selectedCard == null) {
                // With no selected card there is nothing to ask instalments for, so the list is
                // published as is.
                instalments.value = MethodsLoaded(isAvailable, result)
                return@handleResult
            }
            timeoutInfo.value?.let {
                // Instalments are requested only when timeoutInfo has a value. The full list and
                // availability flag go along with the selected card.
                getCreditCardInstalments(it.amount.toString(), selectedCard, result, isAvailable)
            }
        }
    )
}

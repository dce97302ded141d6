package app.wallet.ui

import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValuePayTypeData

/**
 * Shows the loading state, fetches this user's payment methods for a transaction and publishes
 * them. The onComplete callback clears loading on success and on both error paths.
 */
internal suspend fun WalletMethodViewModel.getTransactionMethods(transactionId: Int?) {
    loading.value = true

    // Without a transaction id, the pending payment's amount is sent as the amount instead. If both
    // are null, no amount is sent.
    val timeoutInfoId = transactionId
        ?.toString()
        ?: timeoutInfo.value?.amount?.toString()

    handleResult(
        safeApiCall { repo.api.service().getPaymentMethods(accessToken, user.uuid, null, "transaction", timeoutInfoId) },
        onFail = { paymentState.value = PaymentError.SystemFatalError },
        onError = { paymentState.value = PaymentError.SystemFatalError },
        onComplete = { loading.value = false },
        onSuccess = { response ->
            val result = mutableListOf<PaymentOption>()
            response.data.orEmpty().forEach {
                val type = PaymentMethodType.fromValue(it.payType)
                // Types other than CreditCard and StoredValue fall to else and are left out of the
                // list.
                when (type) {
                    PaymentMethodType.CreditCard -> {
                        // A credit card entry whose details are not CreditCardPayTypeData is skipped
                        // entirely.
                        val details = it.payTypeData as? CreditCardPayTypeData ?: return@forEach
                        result.add(
                            CreditCardTransaction(
                                uuid = it.uuid,
                                isSelected = it.isDefault,
                                payType = type,
                                isExpired = it.isExpired,
                                cardBrand = details.cardBrand,
                                bank = details.issuer,
                                // masked as "1234 56** **** 7890"
                                cardNumber = (details.firstSix.padEnd(8, '*').chunked(4) + details.lastFour.padStart(8, '*').chunked(4)).joinToString(separator = " "),
                                coBrandName = details.coBrandedCardData?.name,
                            )
                        )
                    }

                    PaymentMethodType.StoredValue -> {
                        // Unlike cards, a stored value entry is kept even without details, using
                        // balance 0 and an empty card number.
                        val details = it.payTypeData as? StoredValuePayTypeData
                        result.add(
                            StoredValueTransaction(
                                uuid = it.uuid,
                                isSelected = it.isDefault,
                                payType = type,
                                amount = details?.balance ?: 0,
                                currency = CurrencyUnit.fromCode(details?.currency),
                                cardNumber = details?.account ?: "",
                                imageUrl = details?.imageUrl
                            )
                        )
                    }
                    else -> {}
                }
            }

            // at least one credit card that has not expired
            val isAvailable = result.any { it is CreditCardTransaction && !it.isExpired }

            val selectedCard = result.filterIsInstance<CreditCardTransaction>()
                .firstOrNull { it.isSelected }
            if (selectedCard == null || timeoutInfo.value == null) {
                // With no selected card, or no pending payment's amount, there is nothing to ask
                // instalments for, so the list is published as is.
                instalments.value = TransactionPaymentMethod(isAvailable, result)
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

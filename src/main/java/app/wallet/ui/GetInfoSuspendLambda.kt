/*
 * Loads the user's payment methods through the view model's repo and writes the outcome into the
 * view model's state. Credit-card entries become masked display items in items, and stored-value
 * entries become status. Any failure sets summary to SystemFatalError, and loading is cleared once
 * the call ends.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.FatalErrorCode
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValuePayTypeData

class GetInfoSuspendLambda(private val viewModel: WalletSummaryViewModel) {
    suspend fun invoke() {
        // Both failure callbacks set SystemFatalError, and onComplete clears loading whichever way
        // the call ends.
        viewModel.handleResult(viewModel.repo.getPaymentMethods(viewModel.accessToken, viewModel.user.uuid), { viewModel.summary.value = FatalErrorCode.SystemFatalError }, { e -> viewModel.summary.value = FatalErrorCode.SystemFatalError },
                onComplete = { viewModel.loading.value = false }) { response ->

            viewModel.items.value = response.data.orEmpty().filter { PaymentMethodType.fromValue(it.payType) == PaymentMethodType.CreditCard }.map {
                val details = it.payTypeData as? CreditCardPayTypeData
                // A non-CreditCardPayTypeData payload leaves every field empty or null, and a missing
                // number shows as "**** ****".
                CreditCardDataItem(details?.issuer.orEmpty(), it.isDefault, details?.coBrandedCardData?.name, "**** ${details?.lastFour ?: "****"}", details?.cardBrand ?: "")
            }

            // All stored-value entries are wrapped in one StoredValueCardsData, so null or empty
            // response data still sets a wrapper holding an empty list.
            viewModel.status.value = StoredValueCardsData(response.data.orEmpty().filter { PaymentMethodType.fromValue(it.payType) == PaymentMethodType.StoredValue }.map {
                val details = it.payTypeData as? StoredValuePayTypeData
                val currency = CurrencyUnit.fromCode(details?.currency)
                // When the balance is missing, the currency symbol is shown followed by " -"
                // instead of a formatted amount.
                StoredValueCardDataItem(it.uuid, details?.account.orEmpty(), details?.imageUrl.orEmpty(), details?.balance?.let { balance -> formatAmount(balance, currency) } ?: "${currency.symbol} -")
            })
        }
    }
}

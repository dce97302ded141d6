/*
 * Loads one wallet transaction by its id and turns the outcome into view-model state. invoke
 * raises the loading flag, asks the repository for the transaction keyed as a wallet transaction
 * id, and passes the result to handleResult with four handlers built from the nested classes. On
 * success UpdateTransactionContinuation maps the transaction status to a RedirectResult in
 * instalmentsState. Failures and exceptions both set paymentState to SystemFatalError, and
 * HideLoadingLambda clears the loading flag.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.IdentifierType
import com.garravio.sdk.wallet.LookupStatus
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.TransactionStatus
import com.garravio.sdk.wallet.TransactionResponse
import java.text.SimpleDateFormat
import java.util.Locale

internal class GetTransactionContinuation(private val viewModel: WalletMethodViewModel, private val transactionId: String) {
    suspend operator fun invoke() {
        // Set before the request; only HideLoadingLambda, passed as onComplete, sets it back to
        // false.
        viewModel.loading.value = true
        val result = viewModel.repo.getTransaction(viewModel.accessToken, viewModel.user.uuid, IdentifierType.WalletTransactionId.name, transactionId)
        viewModel.handleResult(result, onFail = ErrorStateLambda(viewModel), onError = FatalErrorLambda(viewModel), onComplete = HideLoadingLambda(viewModel), onSuccess = UpdateTransactionContinuation(viewModel)::invoke)
    }

    internal class UpdateTransactionContinuation(private val viewModel: WalletMethodViewModel) {
        suspend operator fun invoke(transactionResponse: TransactionResponse) {
            val currency = CurrencyUnit.fromCode(transactionResponse.currency)

            // Null when instalments are not loaded or no method is marked selected.
            val selectedMethod = viewModel.instalments.value?.methods?.firstOrNull { it.isSelected }

            // finishTime stays null when the transaction has no finish time.
            val tradeDateTime = transactionResponse.finishedAt?.let { parseDate(it) }
            // Locale.ROOT keeps the digits and layout independent of the device locale: four-digit
            // year, 24-hour clock.
            val tradeDateTimeStr = tradeDateTime?.let { SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(it) }

            val redirectUrl = viewModel.cardToken

            // Only Success carries details. Cancel is shown as a timeout, and every other status,
            // including ones not listed, yields Error, all with the same redirectUrl.
            when (TransactionStatus.fromName(transactionResponse.status)) {
                TransactionStatus.Success -> {
                    // pendingAmount and amount are both formatted from the same transaction
                    // amount; payType falls back to CreditCard when no method is selected.
                    viewModel.instalmentsState.value =
                        RedirectResult.Success(
                            pendingAmount = formatAmount(transactionResponse.amount, currency),
                            amount = formatAmount(transactionResponse.amount, currency),
                            payType = selectedMethod?.paymentMethod ?: PaymentMethodType.CreditCard,
                            payTypeData = transactionResponse.payTypeData,
                            finishTime = tradeDateTimeStr,
                            redirectUrl = redirectUrl
                        )
                }

                TransactionStatus.Cancel -> {
                    viewModel.instalmentsState.value =
                        RedirectResult.Timeout(redirectUrl)
                }

                TransactionStatus.Fail -> {
                    viewModel.instalmentsState.value =
                        RedirectResult.Fail(redirectUrl)
                }

                else -> {
                    viewModel.instalmentsState.value =
                        RedirectResult.Error(redirectUrl)
                }
            }
        }

    }

    internal class ErrorStateLambda(private val viewModel: WalletMethodViewModel) : (ErrorData) -> Unit {
        override fun invoke(it: ErrorData) {
            LookupStatus.fromCode(it.body.errorCode)
            // Whatever the error body holds, the payment state becomes the same fatal error as for
            // an exception.
            viewModel.paymentState.value = PaymentError.SystemFatalError
        }

    }

    internal class FatalErrorLambda(private val viewModel: WalletMethodViewModel) : (Exception) -> Unit {
        override fun invoke(it: Exception) {
            viewModel.paymentState.value = PaymentError.SystemFatalError
        }

    }

    internal class HideLoadingLambda(private val viewModel: WalletMethodViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.loading.value = false
        }

    }

}

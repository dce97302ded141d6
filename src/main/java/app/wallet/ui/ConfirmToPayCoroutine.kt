/*
 * Sends one payment request for the pending trade and maps its outcome onto the view model's
 * observable state. It reads the pending trade from timeoutInfo and the selected method from
 * instalments, and returns silently if either is missing. Otherwise it sets loading and passes the
 * call to handleResult. A failure becomes a PaymentError in paymentState. A response becomes a
 * RedirectResult in instalmentsState or, for a pending payment with a payment URL, values in
 * cardToken and errorCode. loading is cleared in onComplete.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.PaymentStatus
import com.garravio.sdk.wallet.TransactionErrorCode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

@Suppress("CognitiveComplexMethod")
internal suspend fun WalletMethodViewModel.confirmToPay(grant: String) {
    // Both early returns come before loading is set, so a missing trade or no selected method
    // sends nothing and leaves loading untouched.
    val pending = timeoutInfo.value ?: return
    val method = instalments.value?.methods?.firstOrNull { it.isSelected } ?: return
    // Only a CreditCardTransaction carries an instalment count; any other method type, or a card
    // with no selected instalment, passes null.
    val installment = (method as? CreditCardTransaction)?.selectInstalment?.numberOfInstalment
    loading.value = true
    // The fail and success paths both replace the idempotency key (requestId) with a fresh random
    // UUID, so a retry never reuses the key just sent. An exception leaves it unchanged.
    handleResult(
        safeApiCall {
            pay(
                repo,
                requestId,
                accessToken,
                user.uuid,
                grant,
                pending.tradeId,
                method.label,
                pending.amount,
                pending.currency.code,
                installment
            )
        },
        onFail = { error: ErrorData ->
            val errorCode =
                TransactionErrorCode.entries.firstOrNull {
                    // Matching ignores case, so a body code of "grantincorrect" maps to
                    // GrantIncorrect. An unknown or null code falls back to SystemError, which the
                    // when below turns into SystemFatalError.
                    it.name.equals(error.body.errorCode, true)
                } ?: TransactionErrorCode.SystemError
            paymentState.value =
                when (errorCode) {
                    TransactionErrorCode.TransactionExist -> PaymentError.TransactionExist
                    TransactionErrorCode.GrantIncorrect -> PaymentError.GrantIncorrect
                    TransactionErrorCode.InvalidNumberOfInstallments ->
                        PaymentError.InvalidNumberOfInstallments
                    TransactionErrorCode.NumberOfInstallmentsNotSupport ->
                        PaymentError.NumberOfInstallmentsNotSupport
                    else -> PaymentError.SystemFatalError
                }
            requestId = UUID.randomUUID().toString()
        },
        onError = { paymentState.value = PaymentError.SystemFatalError },
        onComplete = {
            loading.value = false
        },
        onSuccess = { payResponse ->
            requestId = UUID.randomUUID().toString()
            val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT)
            val finishedAt = payResponse.finishedAt
                ?.let { parseDate(it) }
                ?.let { dateFormat.format(it) }
            cardNumber = payResponse.walletTransactionId
            when (PaymentStatus.entries.firstOrNull { it.name == payResponse.status }) {
                // Status matching is case-sensitive, unlike the error-code match above. A status
                // with no matching entry, or a null one, takes the else branch and yields
                // RedirectResult.Error.
                PaymentStatus.Success -> {
                    // Both amounts are formatted in the currency reported by the payment response
                    val currency = CurrencyUnit.fromCode(payResponse.currency)
                    // If payType matches no known PaymentMethodType value, the selected method's
                    // own type is reported instead.
                    instalmentsState.value =
                        RedirectResult.Success(
                            formatAmount(pending.amount, currency),
                            formatAmount(payResponse.amount, currency),
                            PaymentMethodType.fromValue(payResponse.payType) ?: method.paymentMethod,
                            payResponse.payTypeData,
                            finishedAt,
                            payResponse.redirectUrl
                        )
                }
                PaymentStatus.Pending -> {
                    // A pending payment with a null or empty paymentUrl is reported as an error
                    // carrying the redirect URL. Otherwise the redirect URL goes to cardToken and
                    // the payment URL to errorCode.
                    if (payResponse.paymentUrl.isNullOrEmpty()) {
                        instalmentsState.value =
                            RedirectResult.Error(payResponse.redirectUrl)
                    } else {
                        cardToken = payResponse.redirectUrl
                        errorCode.value = payResponse.paymentUrl
                    }
                }
                PaymentStatus.Fail -> instalmentsState.value = RedirectResult.Fail(payResponse.redirectUrl)
                else -> instalmentsState.value = RedirectResult.Error(payResponse.redirectUrl)
            }
        }
    )
}

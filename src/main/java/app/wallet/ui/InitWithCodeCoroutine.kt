/*
 * Fetches the pending payment for a trade code and turns it into view-model state. The request
 * result goes to vmReceiver.handleResult, which gets two failure handlers, an onComplete handler
 * and an onSuccess handler. Both failure handlers set SystemFatalError. On success the payload
 * becomes a PendingPaymentData with a display date and an expiry in epoch millis. Its status and
 * expiry then decide between starting an instalments update and setting a terminal paymentState.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.OperationStatus
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.ServiceError
import java.text.SimpleDateFormat
import java.util.Locale

suspend fun initWithCodeCoroutine(vmReceiver: WalletMethodViewModel,tradeCode: String) {

    // The spinner is raised before the request; the onComplete handler below sets it back to
    // false.
    vmReceiver.loading.value = true

    vmReceiver.handleResult(
        safeApiCall(GetPendingPaymentsCoroutine(vmReceiver.repo,tradeCode)),
        { result ->
            // The matched code does not change the outcome: every server error is shown as fatal
            val vmErr =
                ServiceError.values().firstOrNull { it.name.equals(result.body.errorCode, ignoreCase = true) }
                    ?: ServiceError.SystemError

            vmReceiver.paymentState.value = PaymentError.SystemFatalError
        },
        { result ->
            vmReceiver.paymentState.value = PaymentError.SystemFatalError
        },
        onComplete = {
            vmReceiver.loading.value = false
        },
        onSuccess = { pending ->
            val formattedExpiredAt = parseDate(pending.expiredAt)
            val pendingData = PendingPaymentData(
                formattedExpiredAt?.let {
                    // Locale.ROOT keeps the digits and separators the same on every device locale;
                    // if parseDate returns null, the raw expiredAt string is shown instead and
                    // expiryMillis becomes 0.
                    SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss", Locale.ROOT
                    ).format(it)
                } ?: pending.expiredAt,
                formattedExpiredAt?.time ?: 0,
                CurrencyUnit.fromCode(pending.currency),
                pending.amount,
                pending.tradeId,
                pending.status,
                pending.redirectUrl
            )
            when (OperationStatus.values().firstOrNull { it.name == pending.status }) {
                // Only a pending trade that has not expired goes on to the instalments update;
                // pendingData is published first as timeoutInfo.
                OperationStatus.Pending -> {
                    vmReceiver.timeoutInfo.value = pendingData
                    // An expiry that could not be parsed is stored as 0, which is always in the
                    // past, so such a trade is reported as PendingStatusTimeout.
                    if (pendingData.expiryMillis >= System.currentTimeMillis()) {
                        vmReceiver.launchInstalmentsUpdate(pending.amount)
                    } else {
                        vmReceiver.paymentState.value = PaymentError.PendingStatusTimeout
                    }
                }
                OperationStatus.Success -> {
                    vmReceiver.paymentState.value = PaymentError.PendingStatusSuccess
                }
                OperationStatus.Cancel -> {
                    // A cancelled trade is shown to the user with the same timeout state as an
                    // expired one.
                    vmReceiver.paymentState.value = PaymentError.PendingStatusTimeout
                }
                else -> {
                    // Statuses are matched by exact, case-sensitive enum name, so an unknown or
                    // differently cased status also lands here. Example: a "pending" status with a
                    // future expiry gives PendingStatusFail.
                    vmReceiver.paymentState.value =
                        if (pendingData.expiryMillis >= System.currentTimeMillis()) PaymentError.PendingStatusFail else PaymentError.PendingStatusTimeout
                }
            }
        })
}

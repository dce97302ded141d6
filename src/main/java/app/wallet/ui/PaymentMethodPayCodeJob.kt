/*
 * Fetches a pay code for one payment method and applies the outcome to the StoredValueViewModel.
 * invoke suspends on repo.getPaymentCode, then passes the result to handleResult with an error
 * handler, a second no-argument handler, onComplete and onSuccess. Success draws the QR bitmap,
 * restarts the expiry countdown and makes sure a polling job runs. Both success and error replace
 * sessionId with a new random id.
 */
package app.wallet.ui

import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.BindError
import com.garravio.sdk.wallet.ErrorCode
import kotlinx.coroutines.launch
import java.util.UUID

class PaymentMethodPayCodeJob(
    private val viewModel: StoredValueViewModel,
    private val methodId: String,
    private val payCodeKey: String
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val result = viewModel.repo.getPaymentCode(
            viewModel.accessToken,
            viewModel.sessionId,
            viewModel.user.uuid,
            methodId,
            payCodeKey
        )

        viewModel.handleResult(
            result,
            { error ->
                viewModel.sessionId = UUID.randomUUID().toString()
                // Clears only the offline code fields; when offlineState is null it stays null.
                val pageState = viewModel.pageState.value ?: viewModel.defaultState
                viewModel.pageState.value = pageState
                    .copy(offlineState = pageState.offlineState?.copy(payCode = "", payImage = null, countdown = null))
                // GrantIncorrect drops the grant token and shows the card prompt, AccountWrong
                // reports MethodError, and any other or unknown code reports SystemFatalError.
                when (BindError.fromCode(error.body.errorCode)) {
                    BindError.GrantIncorrect -> {
                        viewModel.grantToken = null
                        viewModel.showCardPrompt()
                    }
                    BindError.AccountWrong -> {
                        viewModel.errorEvent.value = ErrorCode.MethodError
                    }
                    else -> {
                        viewModel.errorEvent.value = ErrorCode.SystemFatalError
                    }
                }
            },
            {
                // Same clearing as the error path, but without a new sessionId or an error event.
                val pageState = viewModel.pageState.value ?: viewModel.defaultState
                viewModel.pageState.value = pageState
                    .copy(offlineState = pageState.offlineState?.copy(payCode = "", payImage = null, countdown = null))
            },
            onComplete = { viewModel.loading.value = false },
            onSuccess = { data ->
                viewModel.sessionId = UUID.randomUUID().toString()
                data.transactionCode?.let { code ->
                    viewModel.loading.value = true
                    // The bitmap is built in its own coroutine, so invoke returns without waiting
                    // for it.
                    viewModel.viewModelScope.launch { viewModel.generateQrCodeBitmap(code) }
                }
                data.expiredAt?.let { expiredAt ->
                    parseDate(expiredAt)?.time?.let { expireTimestamp ->
                        viewModel.cancelCountDown()
                        // Remaining time is expiry minus now; an expiry 90 s ahead gives 90000 ms.
                        // An unparsable expiredAt starts no timer and leaves any running one
                        // alone.
                        viewModel.countDownTimer = StoredValueCountdownTimer(
                            expireTimestamp - System.currentTimeMillis(),
                            viewModel
                        )
                        viewModel.countDownTimer?.start()
                    }
                }
                // Keep a running polling job, start one not started yet, or launch a new one.
                viewModel.pendingJob
                    ?.takeIf { it.isActive }
                    ?: viewModel.pendingJob?.takeIf { it.start() }
                    ?: run {
                        // Reached when there is no job, or it has already completed or been
                        // cancelled, since Job.start returns false for those.
                        viewModel.pendingJob = viewModel.viewModelScope.launch {
                            PollingLoopContinuation(viewModel)()
                        }
                    }
            }
        )
    }
}

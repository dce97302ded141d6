package app.wallet.ui

import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.BindError
import com.garravio.sdk.wallet.ErrorState
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The error and payload branches both replace orderId with a new UUID, so the next request carries
 * a new session id; an exception keeps the old one.
 */
suspend fun PayOfflineViewModel.getPaymentMethodPayCode(methodId: String, accountId: String) = handleResult(
    repo.getPaymentCode(accessToken, orderId, user.uuid, methodId, accountId),
    onFail = { error ->
        orderId = UUID.randomUUID().toString()
        val page = pageState.value ?: defaultPageState
        mutablePageState.value = page.copy(countdown = null, payImage = null, payCode = "")
        when(BindError.fromCode(error.body.errorCode)) {
            // The grant is dropped, so the error state asks for a new one.
            BindError.GrantIncorrect -> {
                grantToken = null
                showErrorState()
            }
            BindError.AccountWrong -> mutablePaymentStatus.value = ErrorState.MethodError
            else -> mutablePaymentStatus.value = ErrorState.SystemFatalError
        }
    },
    onError = {
        val page = pageState.value ?: defaultPageState
        mutablePaymentStatus.value = ErrorState.SystemFatalError
        mutablePageState.value = page.copy(countdown = null, payImage = null, payCode = "")
    },
    onComplete = {
        mutableLoading.value = false
    },
    onSuccess = { payload ->
        orderId = UUID.randomUUID().toString()
        payload.transactionCode?.let { code ->
            mutableLoading.value = true
            viewModelScope.launch {
                generateQrBitmapCoroutine(this@getPaymentMethodPayCode, code)
            }
        }
        payload.expiredAt?.let {
            // If the expiry cannot be parsed into a time, no countdown is started.
            val time = parseDate(it)?.time
            if (time != null) {
                resetCountdown()
                // The old timer is reset first so only one runs; length is expiry minus now, e.g.
                // expiring 30000 ms ahead gives a 30000 ms countdown.
                countDownTimer = PayOfflineCountdownTimer(time - System.currentTimeMillis(), this).apply { start() }
            }
        }
        // A job not started yet is started; a new one is launched if none exists or it has ended
        if (refreshJob?.isActive != true) {
            if (refreshJob?.isCompleted == false) {
                refreshJob?.start()
            } else {
                refreshJob = viewModelScope.launch {
                    resultResponse()
                }
            }
        }
    }
)

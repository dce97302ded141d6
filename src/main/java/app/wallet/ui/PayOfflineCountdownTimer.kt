/*
 * Drives the offline pay code countdown, ticking once a second. Each tick or finish copies the
 * current page state (or defaultPageState when none is set) into mutablePageState, so fields it
 * does not touch are kept.
 */
package app.wallet.ui

import android.os.CountDownTimer
import com.garravio.sdk.wallet.ErrorState

internal class PayOfflineCountdownTimer(
    val millisInFuture: Long,
    val viewModel: PayOfflineViewModel
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val pageState = viewModel.pageState.value ?: viewModel.defaultPageState
        // Regenerating the pay code is allowed once more than 5 seconds have elapsed.
        if (millisInFuture - millisUntilFinished > 5000L) {
            val seconds = millisUntilFinished / 1000L
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60
            val countdown = when {
                seconds == 0L -> null
                minutes > 0L -> String.format("%02d:%02d", minutes, remainingSeconds)
                else -> seconds.toString()
            }
            viewModel.mutablePageState.value = pageState.copy(
                countdown = countdown,
                canRegeneratePayCode = true
            )
        } else {
            viewModel.mutablePageState.value = pageState.copy(
                countdown = null,
                canRegeneratePayCode = false
            )
        }
    }

    /**
     * On expiry this clears the code, image and grantToken, reports CodeExpired and cancels the
     * refresh, so the page keeps no expired code.
     */
    override fun onFinish() {
        val pageState = viewModel.pageState.value ?: viewModel.defaultPageState
        viewModel.mutablePageState.value = pageState.copy(
            payCode = "", payImage = null, countdown = null, canRegeneratePayCode = false
        )
        viewModel.grantToken = null
        viewModel.mutablePaymentStatus.value = ErrorState.CodeExpired
        viewModel.cancelRefresh()
    }
}

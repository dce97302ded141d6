/*
 * Runs the offline pay code countdown in the view model's page state, ticking once a second over
 * durationMillis and rebuilding offlineState from the current state, or from defaultState when
 * there is none. For the first five seconds regeneration is blocked and no countdown is shown.
 * After that, a countdown text is shown and regeneration is allowed. On finish the code is
 * cleared, the grant token is dropped, in-store payments get an expiry error and the job is
 * cancelled.
 */
package app.wallet.ui

import android.os.CountDownTimer
import com.garravio.sdk.wallet.ErrorCode
import com.garravio.sdk.wallet.PaymentMode

internal class StoredValueCountdownTimer(
    private val durationMillis: Long,
    private val viewModel: StoredValueViewModel,
) : CountDownTimer(durationMillis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val current = viewModel.pageState.value ?: viewModel.defaultState
        val elapsed = durationMillis - millisUntilFinished
        // For example, a 60000 ms timer with 54000 ms left has an elapsed time of 6000, which is
        // past the 5000 ms threshold.
        viewModel.pageState.value = if (elapsed > 5000L) {
            val oldOffline = current.offlineState
            val countdown = if (oldOffline != null) {
                val seconds = millisUntilFinished / 1000L
                val minutes = seconds / 60L
                val remainingSeconds = seconds % 60L
                // Whole seconds left, shown as mm:ss from one minute up (125 gives 02:05), as bare
                // seconds below that (45 gives 45) and as nothing at zero.
                if (seconds == 0L) null
                else if (minutes > 0L) String.format("%02d:%02d", minutes, remainingSeconds)
                else seconds.toString()
            } else null
            val offlineState = oldOffline?.copy(
                countdown = countdown,
                canRegeneratePayCode = true,
            )
            current.copy(offlineState = offlineState)
        } else {
            val offlineState = current.offlineState?.copy(
                countdown = null,
                canRegeneratePayCode = false,
            )
            current.copy(offlineState = offlineState)
        }
    }

    override fun onFinish() {
        val current = viewModel.pageState.value ?: viewModel.defaultState
        val offlineState = current.offlineState
        viewModel.pageState.value = current.copy(
            offlineState = offlineState?.copy(
                payCode = "",
                payImage = null,
                countdown = null,
                canRegeneratePayCode = false,
            ),
        )
        viewModel.grantToken = null
        if (current.type == PaymentMode.Instore) {
            viewModel.errorEvent.value = ErrorCode.CodeExpired
        }
        viewModel.cancelJob()
    }
}

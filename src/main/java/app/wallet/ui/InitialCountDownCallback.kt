package app.wallet.ui

import com.garravio.sdk.wallet.AbstractVerifyFragment

/**
 * Tick callback of the first resend window, started when the verify screen opens: puts the
 * remaining time into the no-SMS section's initCountdown and keeps the rest of its state.
 */
class InitialCountDownCallback(
    private val fragment: AbstractVerifyFragment<*, *>,
) : (Long) -> Unit {
    override fun invoke(millisUntilFinished: Long) {
        val verifyViewModel = fragment.getVerifyViewModel()
        val state = verifyViewModel.noSmsState.value ?: verifyViewModel.defaultNoSmsState
        verifyViewModel.noSmsState.value =
            state.copy(initCountdown = verifyViewModel.formatTime(millisUntilFinished))
    }
}

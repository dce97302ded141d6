/*
 * Timer tick callback that writes the remaining milliseconds, formatted by the verify view model,
 * into the no-SMS state's resendCountdown.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.AbstractVerifyFragment

class NoSmsTimerUpdater(
    private val viewModel: AbstractVerifyFragment<*, *>,
) : (Long) -> Unit {
    override fun invoke(milliUntilFinished: Long) {
        val verifyViewModel = viewModel.getVerifyViewModel()
        // Uses defaultNoSmsState when no section state is set yet.
        val state = verifyViewModel.noSmsState.value ?: verifyViewModel.defaultNoSmsState
        // copy keeps every other field, so each tick changes only the countdown.
        verifyViewModel.noSmsState.value =
            state.copy(resendCountdown = verifyViewModel.formatTime(milliUntilFinished))
    }
}

package app.wallet.ui

import com.garravio.sdk.wallet.AbstractVerifyFragment

class NoSmsTimerUpdater(
    private val viewModel: AbstractVerifyFragment<BaseResponse, BaseResponse>,
) : (Long) -> Unit {
    /**
     * Receives the remaining milliseconds; only resendCountdown changes and the rest of the
     * section state is kept.
     */
    override fun invoke(milliUntilFinished: Long) {
        val verifyViewModel = viewModel.verifyViewModel
        // Uses defaultNoSMSState when no section state is set yet.
        val state = verifyViewModel.noReceiveSMSSectionState.value ?: verifyViewModel.defaultNoSMSState
        verifyViewModel.noReceiveSMSSectionState.value =
            state.copy(resendCountdown = verifyViewModel.formatTime(milliUntilFinished))
    }
}

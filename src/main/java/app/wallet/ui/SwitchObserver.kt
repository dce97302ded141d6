package app.wallet.ui

import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AbstractVerifyFragment
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.WalletSettings

/**
 * One observer class serves several streams. The switch value decides how the untyped value is
 * cast and handled.
 */
class SwitchObserver(
    private val owner: AbstractVerifyFragment,
    private val switch: Int,
) : Observer<Any?> {
    /**
     * In every branch a null value is ignored.
     */
    override fun onChanged(it: Any?) {
        when (switch) {
            0 -> {
                val settings = it as WalletSettings?
                if (settings != null) {
                    // Settings without verificationCodeValidate start no countdown.
                    settings.verificationCodeValidate?.let {
                        val countdownTimer = TickCountDownTimer(
                            totalMillis = owner.secondsToMillis(it.resendWindowSeconds),
                            intervalMillis = owner.secondsToMillis(1),
                            onTick = InitialCountDownCallback(owner)
                        )
                        // The window is stored so later resend countdowns in branch 1 reuse it.
                        owner.verifyViewModel.resendCooldown = it.resendWindowSeconds
                        countdownTimer.start()
                    }
                }
            }

            1 -> {
                val result = it as BaseResponse?
                if (result != null) {
                    // Branch 1 depends on branch 0 having set resendCooldown first; if it is still
                    // null, ttl!! throws.
                    val ttl =
                        owner.verifyViewModel
                            .resendCooldown
                    val countdownTimer = TickCountDownTimer(
                        totalMillis = owner.secondsToMillis(ttl!!),
                        intervalMillis = owner.secondsToMillis(1),
                        onTick = ResendCountDownCallback(owner)
                    )
                    countdownTimer.start()
                }
            }

            2 -> {
                val result = it as BaseResponse?
                if (result != null) {
                    owner.handleVerifyData(result)
                }
            }
            else -> {
                // Any switch outside 0 to 2 treats the value as a DialogType.
                val error = it as DialogType?
                if (error != null) {
                    owner.requireActivity().showVerifyError(error)
                }
            }
        }
    }
}

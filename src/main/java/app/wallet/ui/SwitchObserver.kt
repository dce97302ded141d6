/*
 * One Observer class serves four streams of a verify fragment, and the switch value picks how the
 * untyped value is cast and handled. Case 0 reads the settings and starts the first resend
 * countdown, storing the window in the view model's resendCooldown. Case 1 later reuses that
 * stored value to run a countdown after a resend. Case 2 hands a verify response to the fragment,
 * and any other switch value shows an error dialog. A null value does nothing in any case.
 */
package app.wallet.ui

import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AbstractVerifyFragment
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.WalletSettings

class SwitchObserver<Verify : BaseResponse>(
    private val owner: AbstractVerifyFragment<*, Verify>,
    private val switch: Int,
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(it: Any?) {
        when (switch) {
            0 -> {
                val settings = it as WalletSettings?
                if (settings != null) {
                    settings.verificationCodeValidate?.let {
                        val countdownTimer = TickCountDownTimer(
                            owner.run { it.resendWindowSeconds.secondsToMillis() },
                            owner.run { 1.secondsToMillis() },
                            InitialCountDownCallback(owner)
                        )
                        // Case 1 depends on this value: if a resend result arrives while
                        // resendCooldown is still null, the ttl!! there throws.
                        owner.getVerifyViewModel().resendCooldown = it.resendWindowSeconds
                        countdownTimer.start()
                    }
                }
            }

            1 -> {
                val result = it as BaseResponse?
                if (result != null) {
                    val ttl =
                        owner.getVerifyViewModel()
                            .resendCooldown
                    val countdownTimer = TickCountDownTimer(
                        owner.run { ttl!!.secondsToMillis() },
                        owner.run { 1.secondsToMillis() },
                        NoSmsTimerUpdater(owner)
                    )
                    countdownTimer.start()
                }
            }

            2 -> {
                val result = it as Verify?
                if (result != null) {
                    owner.handleVerifyData(result)
                }
            }
            else -> {
                val error = it as DialogType?
                if (error != null) {
                    owner.requireActivity().showVerifyError(error)
                }
            }
        }
    }
}

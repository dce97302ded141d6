/*
 * Holds a code-verification screen's state as LiveData: the code field, the no-SMS section, and
 * the resend and verify results. The default states carry the callbacks. Each update copies the
 * current value, or the default if it is null, so the other fields stay intact. The verify and
 * resend callbacks launch work in viewModelScope on the SMS channel.
 */
package app.wallet.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.VerificationChannel
import com.garravio.sdk.wallet.WalletColor
import kotlinx.coroutines.launch

class VerifyCodeViewModel<Resend : BaseResponse, Verify : BaseResponse>(
    internal val useCase: VerificationApi<Resend, Verify>,
) : WalletViewModel() {
    val resendState = MutableLiveData(WalletColor())

    val resendResult = MutableLiveData<Resend>()

    val verifyResult = MutableLiveData<Verify>()

    val verifyLoading = MutableLiveData<Boolean>()

    /**
     * Resend window in seconds, stored when settings arrive and reused for later countdowns.
     */
    var resendCooldown: Int? = null

    /**
     * These lambdas refer to noSmsState, which is declared below. This works because the lambdas
     * read it only when called, after construction.
     */
    val defaultNoSmsState: NoReceiveSMSSectionState = NoReceiveSMSSectionState(
        onNoReceiveSMSClick = {
            noSmsState.value =
                (noSmsState.value ?: defaultNoSmsState).copy(
                    isNoReceiveSMSClicked = true
                )
        },

        resendVerification  = {
            viewModelScope.launch(
                block = ResendVerificationCoroutine(
                    this@VerifyCodeViewModel,
                    VerificationChannel.SMS.channelCode
                )
            )
        }
    )

    val noSmsState = MutableLiveData(defaultNoSmsState)

    val defaultVerifyCodeState: VerifyCodeFieldState = VerifyCodeFieldState(
        onVerifyCodeChange =
            {
                verifyCodeState.value = (verifyCodeState.value ?: defaultVerifyCodeState).copy(
                    verifyCode = it
                )
            },

        verify = {
            val validChannel = VerificationChannel.SMS.channelCode
            val code = verifyCodeState.value?.verifyCode

            val verifyEnabled = !code.isNullOrEmpty()

            if (verifyEnabled) viewModelScope.launch {
                VerifyVerificationCodeAction(this@VerifyCodeViewModel, code, validChannel).verifyVerificationCode()
            }
        }
    )

    val verifyCodeState = MutableLiveData(defaultVerifyCodeState)

    val errorEvent = MutableLiveData<DialogType>()

    /**
     * Integer division drops partial seconds. For example, 132000 ms gives "02:12", 45500 ms gives
     * "45", and anything under 1000 ms gives an empty string.
     */
    fun formatTime(timeMillis: Long): String {
        val seconds = timeMillis / 1000
        val minutes = seconds / 60
        val sec = seconds % 60

        return when {
            seconds == 0L -> ""
            minutes > 0 -> "%02d:%02d".format(minutes, sec)    // 02:12
            else -> "$seconds"
        }
    }
}

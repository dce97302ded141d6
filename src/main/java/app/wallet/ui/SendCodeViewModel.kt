/*
 * Send-code screen state: sendCode launches sendVerifications in viewModelScope, while loading,
 * sendResult and error are exposed as LiveData.
 */
package app.wallet.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.VerificationChannel
import kotlinx.coroutines.launch

class SendCodeViewModel<Send : BaseResponse>(
    internal val useCase: SendApi<Send>,
) : WalletViewModel() {
    val loading = MutableLiveData<Boolean>()

    val sendResult = MutableLiveData<Send>()

    val error = MutableLiveData<DialogType>()

    /**
     * Falls back to the SMS channel code when no channel is passed.
     */
    fun sendCode(channel: String = VerificationChannel.SMS.channelCode) {
        viewModelScope.launch { sendVerifications(channel) }
    }
}

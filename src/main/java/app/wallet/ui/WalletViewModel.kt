/*
 * Base view model that turns a Result into callbacks and LiveData updates. Success messages go to
 * messageLiveData, and shared failures post their code to stateLiveData.
 */
package app.wallet.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garravio.sdk.wallet.LoginTokenStatus

open class WalletViewModel: ViewModel() {

    val stateLiveData = MutableLiveData<LoginTokenStatus>()
    val messageLiveData = MutableLiveData<String>()

    /**
     * Every callback except onSuccess defaults to a no-op object. onComplete runs after whichever
     * branch was taken, including after onSuccess returns, but not if a callback throws.
     */
    suspend fun <T : BaseResponse> handleResult(
        result: Result<T>,
        onFail: (ErrorData) -> Unit = IgnoreResultAction,
        onError: (Exception) -> Unit = IgnoreErrorAction,
        onSharedFail: () -> Unit = NoOpCompletion,
        onComplete: () -> Unit = NoOpFinally,
        onSuccess: suspend (T) -> Unit,
    ) {
        when (result) {
            is Result.Success -> {
                val data = result.data
                // The message is posted before onSuccess runs. Setting LiveData.value requires the
                // main thread.
                data.message?.let { message -> messageLiveData.value = message }
                onSuccess(data)
            }
            is Result.Fail -> {
                onFail(result.errorData)
            }
            is Result.SharedFail -> {
                stateLiveData.value = result.sharedErrorCode
                onSharedFail()
            }
            is Result.Error -> onError(result.exception)
        }
        onComplete()
    }
}

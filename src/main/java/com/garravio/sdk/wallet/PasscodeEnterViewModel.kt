/*
 * Drives a passcode entry screen. It holds the typed passcode, a Ready, Loading or Done state, and
 * the result of asking the server for a grant with that passcode. On creation it fetches the
 * latest user into userUpdate, and getGrant uses that user over the one it was built with. On any
 * failure getGrant goes from Loading back to Ready and clears the input; on success it sets
 * verifiedGrant and goes to Done. resetState clears the result for a new attempt but leaves
 * errorType as it was.
 */
package com.garravio.sdk.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.wallet.ui.EnterSuccessData
import app.wallet.ui.WalletRepo
import app.wallet.ui.WalletViewModel
import app.wallet.ui.getUserSuspendFunction
import app.wallet.ui.safeApiCall
import kotlinx.coroutines.launch

internal class PasscodeEnterViewModel(
    private val repo: WalletRepo,
    private val accessToken: String,
    internal val initUser: User,
) : WalletViewModel() {

    val uiState = MutableLiveData<WalletColor>(WalletColor())

    val passcodeInput = MutableLiveData<String>("")

    /**
     * Derived from passcodeInput, so it follows each change; for example "1234" gives 4.
     */
    val passcodeLength = passcodeInput.map { it.length }

    val screenState = MutableLiveData<PasscodeScreenState>(PasscodeScreenState.Ready)

    val errorType = MutableLiveData<PasscodeErrorCode?>()

    val apiError = MutableLiveData<PasscodeEnterErrorData?>()

    val userUpdate = MutableLiveData<User?>()

    val verifiedGrant = MutableLiveData<EnterSuccessData?>()

    /**
     * True only while a grant request is running, because getGrant is the only place that sets
     * Loading.
     */
    val isLoading = screenState.map { it == PasscodeScreenState.Loading }

    internal val repository get() = repo

    internal val authToken get() = accessToken

    init {
        viewModelScope.launch {
            // All three failure handlers do nothing, so after a failed fetch userUpdate stays
            // null.
            val result = getUserSuspendFunction(repo, accessToken, initUser.uuid)
            handleResult(
                result,
                onFail = { },
                onError = { },
                onSharedFail = { },
                onSuccess = { userUpdate.value = it }
            )
        }
    }

    internal fun getGrant(passcode: String) {
        // Set before the launch, so observers see Loading before the request starts.
        screenState.value = PasscodeScreenState.Loading
        viewModelScope.launch {
            // Falls back to initUser until the fetch in init has succeeded.
            val cachedUser = userUpdate.value ?: initUser
            val result = safeApiCall {
                repo.api.service().grantAccess(accessToken, cachedUser.uuid, GrantPasscodeData(passcode))
            }
            handleResult(
                result,
                onFail = { error ->
                    // Map the server error code to the error shown on the passcode screen
                    val errorCode = enumValues<PasscodeVerifyErrorCode>().firstOrNull {
                        // Names match without regard to case, so "PASSCODERESTRICTED" maps to
                        // PasscodeRestricted, and an unknown code becomes SystemError.
                        it.name.equals(error.body.errorCode, ignoreCase = true)
                    } ?: PasscodeVerifyErrorCode.SystemError
                    errorType.value = when (errorCode) {
                        PasscodeVerifyErrorCode.UserStatusIncorrect -> PasscodeErrorCode.UserStatusIncorrect
                        PasscodeVerifyErrorCode.PasscodeRestricted -> PasscodeErrorCode.PasscodeRestricted
                        PasscodeVerifyErrorCode.UserPasscodeIncorrect -> PasscodeErrorCode.UserPasscodeIncorrect
                        else -> PasscodeErrorCode.SystemError
                    }
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                    apiError.value = error.body.data as? PasscodeEnterErrorData
                },
                onError = {
                    errorType.value = PasscodeErrorCode.SystemError
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                },
                onSharedFail = {
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                },
                onSuccess = {
                    verifiedGrant.value = EnterSuccessData(grant = it.grant, passcode = passcode)
                    screenState.value = PasscodeScreenState.Done
                }
            )
        }
    }

    /**
     * errorType is not cleared, so the last error stays until a new failure replaces it.
     */
    internal fun resetState() {
        this.screenState.value = PasscodeScreenState.Ready
        this.passcodeInput.value = ""
        this.verifiedGrant.value = null
        this.apiError.value = null
    }

    enum class PasscodeScreenState {
        Ready,
        Loading,
        Done,
    }
}

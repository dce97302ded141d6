package com.garravio.sdk.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.wallet.ui.EnterSuccessData
import app.wallet.ui.WalletRepo
import app.wallet.ui.WalletViewModel
import kotlinx.coroutines.launch

internal class PasscodeEnterViewModel(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val initUser: User,
) : WalletViewModel() {

    private val uiState = MutableLiveData<WalletColor>(WalletColor())

    val passcodeInput = MutableLiveData<String>("")

    /**
     * Tracks the typed digits, e.g. input "1234" gives 4.
     */
    val passcodeLength = Transformations.map(passcodeInput) { it.length }

    val screenState = MutableLiveData<PasscodeScreenState>(PasscodeScreenState.Ready)

    val errorType = MutableLiveData<PasscodeErrorCode?>()

    val apiError = MutableLiveData<PasscodeEnterErrorData?>()

    val userUpdate = MutableLiveData<User?>()

    val verifiedGrant = MutableLiveData<EnterSuccessData?>()

    val isLoading = Transformations.map(screenState) { it == PasscodeScreenState.Loading }

    /**
     * One refresh of the user at creation. Failures are ignored, leaving userUpdate null.
     */
    init {
        viewModelScope.launch {
            val result = repo.getUser(accessToken)
            handleResult(
                result,
                onError = { },
                onException = { },
                onReset = { },
                onSuccess = { userUpdate.value = it }
            )
        }
    }

    internal fun getGrant(passcode: String) {
        viewModelScope.launch {
            // Falls back to initUser until the refresh succeeds, or for good if it failed.
            val cachedUser = userUpdate.value ?: initUser
            val result = repo.getGrant(
                accessToken = accessToken,
                uid = cachedUser.uuid,
                passcode = passcode
            )
            handleResult(
                result,
                onError = { error ->
                    // Map the server error code to the error shown on the passcode screen
                    val errorCode = enumValues<PasscodeVerifyErrorCode>().firstOrNull {
                        // Case-insensitive match on enum names; an unknown or absent code becomes
                        // SystemError.
                        it.name.equals(error.body.code, ignoreCase = true)
                    } ?: PasscodeVerifyErrorCode.SystemError
                    errorType.value = when (errorCode) {
                        PasscodeVerifyErrorCode.UserStatusIncorrect -> PasscodeErrorCode.UserStatusIncorrect
                        PasscodeVerifyErrorCode.PasscodeRestricted -> PasscodeErrorCode.PasscodeRestricted
                        PasscodeVerifyErrorCode.UserPasscodeIncorrect -> PasscodeErrorCode.UserPasscodeIncorrect
                        else -> PasscodeErrorCode.SystemError
                    }
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                    apiError.value = error.body.tag as? PasscodeEnterErrorData
                },
                onException = {
                    errorType.value = PasscodeErrorCode.SystemError
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                },
                onReset = {
                    screenState.value = PasscodeScreenState.Ready
                    passcodeInput.value = ""
                },
                onSuccess = {
                    verifiedGrant.value = EnterSuccessData(userGrant = it.grant, passcode = passcode)
                    screenState.value = PasscodeScreenState.Done
                }
            )
        }
    }

    /**
     * Clears input, grant and API error, but leaves errorType as it was.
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

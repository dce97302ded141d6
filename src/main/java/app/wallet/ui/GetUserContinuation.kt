/*
 * Reloads the current user for the passcode screen. It marks the screen Loading, then asks the
 * repository for the user by the uuid of the latest update, or of the initial user when there is
 * no update yet. LoadUserResultLambda then runs the callback that matches the result's kind. Every
 * outcome sets the screen back to Ready, and only success also stores the loaded user in
 * userUpdate.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeEnterViewModel
import com.garravio.sdk.wallet.User

internal suspend fun PasscodeEnterViewModel.getUser(){
    screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Loading
    // The repository call suspends before any callback runs, so Loading stays on screen until the
    // result is back.
    LoadUserResultLambda<User>(
        repository.getUser(authToken, (userUpdate.value ?: initUser).uuid),
        onError = {
            screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Ready
        },
        onException = {
            screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Ready
        },
        onEmpty = {
            screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Ready
        },
        onSuccess = {
            screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Ready
            userUpdate.value = it
        },
    )
}

private suspend fun WalletRepo.getUser(accessToken: String, userUuid: String) = getUserSuspendFunction(this, accessToken, userUuid)

/**
 * Hands a user load's result to the callback of its kind: the server's error, an exception, a
 * shared (login token) failure, which brings no user, or the loaded value.
 */
class LoadUserResultLambda<T>(
    result: Result<T>,
    onError: (ErrorData) -> Unit,
    onException: (Exception) -> Unit,
    onEmpty: () -> Unit,
    onSuccess: (T) -> Unit,
) {
    // The callback runs inside the constructor, so creating an instance does the whole dispatch
    // and the object keeps no state.
    init {
        when (result) {
            is Result.Success -> onSuccess(result.data)
            is Result.Error -> onException(result.exception)
            is Result.Fail -> onError(result.errorData)
            is Result.SharedFail -> onEmpty()
        }
    }
}

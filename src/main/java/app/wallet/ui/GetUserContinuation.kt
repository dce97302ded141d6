package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeEnterViewModel
import com.garravio.sdk.wallet.User

internal suspend fun PasscodeEnterViewModel.getUser(){
    // Every outcome returns the screen to Ready, so it never stays in Loading. userUpdate changes
    // only on success. The request uses the latest user's uuid, falling back to initUser.
    screenState.value = PasscodeEnterViewModel.PasscodeScreenState.Loading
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

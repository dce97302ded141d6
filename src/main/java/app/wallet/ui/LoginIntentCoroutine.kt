package app.wallet.ui

import com.garravio.sdk.wallet.DuplicateLogin
import com.garravio.sdk.wallet.LoginIntentData

/**
 * Asks the server for a login intent, which sends an SMS code to the account's cellphone.
 */
suspend fun loginIntentCoroutine(repo: WalletRepo, credential: String): Result<LoginIntentData> {
    val request = DuplicateLogin(multipassToken = credential)
    return safeApiCall { repo.api.service().createLoginIntent(request) }
}

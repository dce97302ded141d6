package app.wallet.ui

import com.garravio.sdk.wallet.DuplicateLoginResponse

/**
 * Exceptions from getLoginApi or loginIntent reach the caller unhandled.
 */
suspend fun loginIntentCoroutine(repo: WalletRepo, credential: String): Any {
    val request = DuplicateLoginResponse(credential = credential)
    val apiService = repo.apiService.getLoginApi()
    return apiService.loginIntent(request)
}

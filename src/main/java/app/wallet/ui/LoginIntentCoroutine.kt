package app.wallet.ui

import com.garravio.sdk.wallet.DuplicateLogin

/**
 * Exceptions from getLoginApi or loginIntent reach the caller unhandled.
 */
suspend fun loginIntentCoroutine(repo: WalletRepo, credential: String): Any {
    val request = DuplicateLogin(credential = credential)
    val apiService = repo.apiService.getLoginApi()
    return apiService.loginIntent(request)
}

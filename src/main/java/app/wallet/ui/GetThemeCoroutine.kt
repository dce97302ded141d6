package app.wallet.ui

/**
 * This suspends the caller until the theme request's await() returns.
 */
suspend fun WalletRepo.getThemeCoroutine() = api.getThemeRequest().await()

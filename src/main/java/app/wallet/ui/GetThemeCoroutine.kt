package app.wallet.ui

/**
 * This suspends the caller until the theme request's await() returns.
 */
suspend fun WalletRepository.getThemeCoroutine() = api.getThemeRequest().await()

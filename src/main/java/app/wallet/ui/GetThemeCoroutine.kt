package app.wallet.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * This suspends the caller until the theme request's await() returns.
 */
suspend fun WalletRepo.getThemeCoroutine() = api.getThemeRequest().await()

/**
 * The theme request, started at once; its answer is awaited by the caller.
 */
private suspend fun WalletApi.getThemeRequest() = coroutineScope { async { service().getTheme() } }

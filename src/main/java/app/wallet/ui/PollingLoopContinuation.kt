/*
 * Polls every five seconds for the transaction behind the current offline pay code until the
 * coroutine is cancelled.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.IdentifierType
import kotlinx.coroutines.delay

internal class PollingLoopContinuation(private val viewModel: StoredValueViewModel) {
    suspend operator fun invoke() {
        while (true) {
            delay(5000L)
            // With no pay code yet, the round is skipped.
            val payCode = viewModel.pageState.value?.offlineState?.payCode ?: continue
            viewModel.getTransaction(payCode, IdentifierType.QRCode, false)
        }
    }

}

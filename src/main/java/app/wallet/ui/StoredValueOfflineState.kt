/*
 * Offline stored-value screen state. Every field defaults to null or false, and onRefresh defaults
 * to a no-op action.
 */
package app.wallet.ui

import androidx.compose.ui.graphics.ImageBitmap

data class StoredValueOfflineState(
    val payCode: String? = null,
    val payImage: ImageBitmap? = null,
    val countdown: String? = null,
    val canRegeneratePayCode: Boolean = false,
    val cardsState: StoredValueCardsState? = null,
    val onRefresh: () -> Unit = NoRefreshAction
)

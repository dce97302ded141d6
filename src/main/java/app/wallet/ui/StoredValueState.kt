/*
 * Holds the stored-value screen state, including the mode-switch callback, and derives the
 * selected card from the list and index.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMode

data class StoredValueState(
    val type: PaymentMode?,
    val cards: List<StoredCardCode>?,
    val currentCardIndex: Int?,
    val offlineState: StoredValueOfflineState?,
    val onlineState: StoredValueOnlineState?,
    val onTypeSwitch: (PaymentMode) -> Unit
) {
    /**
     * Null if the index or list is null or the index is out of range; index 2 with two cards gives
     * null.
     */
    val currentCard: StoredCardCode?
        get() = currentCardIndex?.let {
            cards?.getOrNull(it)
        }
}

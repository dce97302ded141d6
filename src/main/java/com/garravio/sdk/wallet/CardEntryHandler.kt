package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.wallet.ui.AddCardEntry
import app.wallet.ui.WalletViewModel2
import app.wallet.ui.getCardEntry

/**
 * Adds a card through WalletViewModel2 with the entry picked on the add-card sheet.
 */
internal class CardEntryHandler(private val walletViewModel2: WalletViewModel2) : Function1<AddCardEntry, Unit> {
    override fun invoke(cardEntry: AddCardEntry) {
        // No fetch is made for the "Default" provider. The domain plus "wallet/credit-card" goes
        // to errorMessage, and loading is left unchanged.
        if (cardEntry.provider == "Default") {
            walletViewModel2.errorMessage.value = walletViewModel2.repo.domain + "wallet/credit-card"
        } else {
            // Raised before the launch, so loading is visible before the coroutine starts.
            walletViewModel2.loading.value = true
            walletViewModel2.viewModelScope.launch {
                getCardEntry(walletViewModel2, cardEntry)
            }
        }
    }
}

/*
 * Routes a chosen card entry by its provider string into one of two view-model updates.
 */
package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.wallet.ui.AddCardEntry
import app.wallet.ui.AddCardViewModel
import app.wallet.ui.getCardEntry

/**
 * Adds a card through AddCardViewModel with the entry picked on the add-card sheet.
 */
internal class CardEntryHandler(private val addCardViewModel: AddCardViewModel) : Function1<AddCardEntry, Unit> {
    override fun invoke(cardEntry: AddCardEntry) {
        if (cardEntry.provider == "Default") {
            // A "Default" provider starts no coroutine. Only errorMessage changes, set to
            // repo.domain with "wallet/credit-card" appended.
            addCardViewModel.errorMessage.value = addCardViewModel.repo.domain + "wallet/credit-card"
        } else {
            // loading is set before the launch, so it is already true when getCardEntry runs. This
            // handler does not reset it.
            addCardViewModel.loading.value = true
            addCardViewModel.viewModelScope.launch {
                getCardEntry(addCardViewModel, cardEntry)
            }
        }
    }
}

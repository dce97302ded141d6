package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.wallet.ui.CreditCardManageViewModel
import app.wallet.ui.getCardEntry

/**
 * Adds a card with the chosen provider: "Default" opens the wallet's own card form, any other
 * provider first asks the server for its form's URL.
 */
internal class CardEntryReference(private val receiver: CreditCardManageViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        // "Default" publishes the card-page URL. Any other value shows loading and continues in
        // viewModelScope, which is cancelled with the view model.
        when(p1) {
            "Default" -> {
                receiver.message.value = receiver.repo.domain + "wallet/credit-card"
            }
            else -> {
                receiver.loading.value = true
                receiver.viewModelScope.launch { getCardEntry(receiver, p1) }
            }
        }
    }
}

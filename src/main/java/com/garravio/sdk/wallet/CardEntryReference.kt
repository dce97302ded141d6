package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import walletui.CreditCardManageViewModel

class CardEntryReference(private val receiver: CreditCardManageViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        // "Default" publishes the card-page URL. Any other value shows loading and continues in
        // viewModelScope, which is cancelled with the view model.
        when(p1) {
            "Default" -> {
                receiver.message.value = receiver.repo.baseUrl + "wallet/credit-card"
            }
            else -> {
                receiver.loading.value = true
                receiver.viewModelScope.launch { receiver.cardEntryContinuation(p1) }
            }
        }
    }
}

package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import app.wallet.ui.AddCardEntry
import app.wallet.ui.GetCardEntryCoroutine
import app.wallet.ui.WalletViewModel2

/**
 * A one-argument bound reference to WalletViewModel2.getCardEntry. invoke casts the receiver back
 * to that view model.
 */
class CardEntryHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        WalletViewModel2::class.java,
        "getCardEntry",
        "getCardEntry(Lcom/garravio/sdk/wallet/creditcard/AddCardEntry;)V",
        0
    ), Function1<AddCardEntry, Unit> {
    override fun invoke(cardEntry: AddCardEntry) {
        val walletViewModel2 = this.receiver as WalletViewModel2
        // No fetch is made for the "Default" provider. The domain plus "wallet/credit-card" goes
        // to errorMessage, and loading is left unchanged.
        if (cardEntry.provider == "Default") {
            walletViewModel2.errorMessage.value = walletViewModel2.repo.domain + "wallet/credit-card"
        } else {
            // Raised before the launch, so loading is visible before the coroutine starts.
            walletViewModel2.loading.value = true
            walletViewModel2.viewModelScope.launch(
                block = GetCardEntryCoroutine(walletViewModel2, cardEntry, null)
            )
        }
    }
}

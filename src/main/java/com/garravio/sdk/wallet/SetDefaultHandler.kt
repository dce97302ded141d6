package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import app.wallet.ui.CreditCardManageItemData
import wallet.CreditCardManageViewModel
import app.wallet.ui.SetDefaultCardCoroutine

class SetDefaultHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        CreditCardManageViewModel::class.java,
        "setDefault",
        "setDefault(Lcom/garravio/sdk/wallet/creditcard/CreditCardManageItemData;)V",
        0
    ), Function1<CreditCardManageItemData, Unit> {
    override fun invoke(cardData: CreditCardManageItemData) {
        val creditCardManageViewModel = this.receiver as CreditCardManageViewModel
        // refreshing makes this a no-op while a request is already underway. The flag is set
        // before launch, and nothing in this method clears it.
        if (!creditCardManageViewModel.refreshing) {
            creditCardManageViewModel.refreshing = true
            creditCardManageViewModel.viewModelScope.launch(
                block = SetDefaultCardCoroutine(creditCardManageViewModel, cardData, null)
            )
        }
    }
}

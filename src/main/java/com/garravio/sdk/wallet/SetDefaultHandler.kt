/*
 * Makes a card the default while no refresh is in progress. The view model's refreshing flag gates
 * each call.
 */
package com.garravio.sdk.wallet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.wallet.ui.CreditCardManageItemData
import app.wallet.ui.CreditCardManageViewModel
import app.wallet.ui.setDefaultCardCoroutine

/**
 * Makes a card the default one through CreditCardManageViewModel.
 */
internal class SetDefaultHandler(private val creditCardManageViewModel: CreditCardManageViewModel) :
    Function1<CreditCardManageItemData, Unit> {
    override fun invoke(cardData: CreditCardManageItemData) {
        if (!creditCardManageViewModel.refreshing) {
            // The flag is checked and set on the calling thread before launch, so a second tap
            // that arrives before the coroutine runs is ignored. This handler never sets it back
            // to false.
            creditCardManageViewModel.refreshing = true
            creditCardManageViewModel.viewModelScope.launch {
                setDefaultCardCoroutine(creditCardManageViewModel, cardData)
            }
        }
    }
}

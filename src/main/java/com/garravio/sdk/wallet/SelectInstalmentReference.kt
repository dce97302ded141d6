/*
 * Callback that stores the chosen instalment option on every selected credit card entry in
 * WalletMethodViewModel.instalments, then assigns an updated copy of that value.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.CreditCardTransaction
import app.wallet.ui.WalletMethodViewModel

class SelectInstalmentReference(
        private val receiver: WalletMethodViewModel,
) :
        (AllowInstalmentInfo) -> Unit {
    override fun invoke(allowInstalmentInfo: AllowInstalmentInfo) {
        // Entries that are not CreditCardTransaction, or are not selected, pass through unchanged.
        // With no current value the list becomes empty, but the copy below then yields null, so
        // the value stays null.
        val newMethods =
                receiver
                        .instalments
                        .value
                        ?.methods
                        ?.map {
                            if (it is CreditCardTransaction) {
                                if (it.isSelected) {
                                    it.copy(selectInstalment = allowInstalmentInfo)
                                } else {
                                    it
                                }
                            } else {
                                it
                            }
                        }
                        ?: emptyList()

        receiver.instalments.value =
                receiver.instalments.value?.copy(methods = newMethods)
    }
}

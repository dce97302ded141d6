/*
 * Turns a chosen payment option into an updated method list, enabling that option and disabling
 * every other method held in the receiver's instalments state. If the choice is a
 * CreditCardTransaction with no instalments yet, the rebuilt list is handed to
 * getCreditCardInstalments with the pending amount and card-validity flag. If no such card was
 * chosen, the list is written straight back into instalments.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.CreditCardTransaction
import app.wallet.ui.PaymentOption
import app.wallet.ui.WalletMethodViewModel

class SelectMethodReference(private val receiver: WalletMethodViewModel) : Function1<PaymentOption, kotlin.Unit> {

  override fun invoke(p1: PaymentOption) {
    var methodList: List<PaymentOption>? = null
    var selected: PaymentOption? = null
    // Equality with p1 decides the single enabled item; if instalments holds no value, methodList
    // stays null and is read as empty below.
    receiver.instalments.value?.methods?.map {
      val item = if (it == p1) it.withEnabled(true) else it.withEnabled(false)
      if (it == p1 && item is CreditCardTransaction && item.instalments == null) selected = item
      item
    }?.apply { methodList = this }

    if (selected != null && selected is CreditCardTransaction && (selected as CreditCardTransaction).instalments == null) {
      // With no pending payment, no instalments are fetched and the state is left unchanged.
      receiver.timeoutInfo.value?.let {
        receiver.getCreditCardInstalments(
          it.amount.toString(),
          selected as CreditCardTransaction,
          methodList.orEmpty(),
          receiver.instalments.value?.hasValidCreditCard ?: false
        )
      }
    } else {
      with(receiver.instalments) {
        value = value?.copy(methods = methodList.orEmpty())
      }
    }
  }
}

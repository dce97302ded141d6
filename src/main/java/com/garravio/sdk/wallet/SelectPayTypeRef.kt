/*
 * Lets a view take the view model's pay-type handler as a plain one-argument function; each call
 * passes its type straight through.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.PayOfflineViewModel

/**
 * Forwards the picked PaymentMethodType to PayOfflineViewModel.onPayTypeSelect.
 */
internal class SelectPayTypeRef(private val receiver: PayOfflineViewModel) :
    Function1<PaymentMethodType, Unit> {
    override fun invoke(p1: PaymentMethodType) {
        receiver.onPayTypeSelect(p1)
    }
}

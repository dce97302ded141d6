package com.garravio.sdk.wallet

import app.wallet.ui.PayOfflineViewModel

/**
 * Forwards the picked PayType to PayOfflineViewModel.selectPayType.
 */
internal class SelectPayTypeRef(private val receiver: PayOfflineViewModel) :
    Function1<PayType, Unit> {
    override fun invoke(p1: PayType) {
        receiver.selectPayType(paymentType = p1)
    }
}

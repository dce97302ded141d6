package com.garravio.sdk.wallet

import app.wallet.ui.WalletMethodViewModel

/**
 * The confirm button: forwards invoke to WalletMethodViewModel.checkTimeout, which asks for a grant
 * while the pending payment is live.
 */
class ConfirmAction(private val receiver: WalletMethodViewModel) : Function0<Unit> {
    override fun invoke() {
        receiver.checkTimeout()
    }
}

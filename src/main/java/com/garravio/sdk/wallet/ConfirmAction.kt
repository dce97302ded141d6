package com.garravio.sdk.wallet

import kotlin.jvm.internal.FunctionReferenceImpl
import app.wallet.ui.WalletMethodViewModel

/**
 * A zero-argument bound reference that forwards invoke to WalletMethodViewModel.confirm.
 */
class ConfirmAction(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        WalletMethodViewModel::class.java,
        "confirm",
        "confirm()V",
        0
    ), Function0<Unit> {
    override fun invoke() {
        (this.receiver as WalletMethodViewModel).confirm()
    }
}

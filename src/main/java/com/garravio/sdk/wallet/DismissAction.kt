package com.garravio.sdk.wallet

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A bound reference that casts its receiver and calls AddCreditCardBottomSheet.dismiss.
 */
class DismissAction(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        AddCreditCardBottomSheet::class.java,
        "dismiss",
        "dismiss()V",
        0
    ), Function0<Unit> {
    override fun invoke() {
        (this.receiver as AddCreditCardBottomSheet).dismiss()
    }
}

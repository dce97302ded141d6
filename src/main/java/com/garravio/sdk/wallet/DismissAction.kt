package com.garravio.sdk.wallet

/**
 * Closes the add-card sheet: calls AddCreditCardBottomSheet.dismiss.
 */
class DismissAction(private val receiver: AddCreditCardBottomSheet) : Function0<Unit> {
    override fun invoke() {
        receiver.dismiss()
    }
}

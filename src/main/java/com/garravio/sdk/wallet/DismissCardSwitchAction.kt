/*
 * Callback object that dismisses its CardSwitchBottomSheet when invoked.
 */
package com.garravio.sdk.wallet

class DismissCardSwitchAction internal constructor(private val dialog: CardSwitchBottomSheet) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}

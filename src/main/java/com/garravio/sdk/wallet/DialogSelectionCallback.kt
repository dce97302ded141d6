/*
 * Passes the chosen value to the sheet's onConfirm, if set, then dismisses the sheet.
 */
package com.garravio.sdk.wallet

class DialogSelectionCallback(private val dialog: CardSwitchBottomSheet) : (Int) -> Unit {

    override fun invoke(value: Int) {
        dialog.onConfirm?.invoke(value)
        dialog.dismiss()
    }

}

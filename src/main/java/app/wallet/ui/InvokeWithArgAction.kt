/*
 * Binds one card to a callback, so running it calls that callback with the card.
 */
package app.wallet.ui

class InvokeWithArgAction(private val callback: (CreditCardManageItemData) -> Unit, private val argument: CreditCardManageItemData) : () -> Unit {
    override fun invoke() {
        callback(argument)
    }
}

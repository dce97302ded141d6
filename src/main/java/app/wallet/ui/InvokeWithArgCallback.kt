/*
 * Pairs a callback with a fixed card; invoking it passes that card to the callback.
 */
package app.wallet.ui

class InvokeWithArgCallback(private val callback: (CreditCardManageItemData) -> Unit, private val argument: CreditCardManageItemData) : () -> Unit {
    override fun invoke() {
        callback(argument)
    }
}

/*
 * Binds one card item to a callback, giving a no-argument handler.
 */
package app.wallet.ui

internal class BoundAction(
	private val action: (CreditCardManageItemData) -> Unit,
	private val item: CreditCardManageItemData,
) : () -> Unit {
	override fun invoke() = action(item)
}

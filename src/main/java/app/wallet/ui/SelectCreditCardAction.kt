/*
 * A callback that passes its fixed list position to the host's onSelect when invoked.
 */
package app.wallet.ui

internal class SelectCreditCardAction(
  private val host: PayOfflineCreditCardState,
  private val position: Int
) : Function0<Unit> {
  override fun invoke() {
    host.onSelect(position)
  }
}

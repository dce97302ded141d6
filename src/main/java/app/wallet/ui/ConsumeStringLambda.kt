/*
 * A one-argument String callback that does nothing with its argument.
 */
package app.wallet.ui

object ConsumeStringLambda : Function1<String, Unit> {
  override fun invoke(it: String) {}
}

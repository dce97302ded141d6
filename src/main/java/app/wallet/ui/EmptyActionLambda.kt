/*
 * A no-argument callback object whose invocation does nothing.
 */
package app.wallet.ui

internal object EmptyActionLambda : Function0<Unit> {
  override fun invoke() {}
}

/*
 * A Number callback that converts its argument to Int and discards the result.
 */
package app.wallet.ui

internal object IgnoreNumberLambda : Function1<Number, Unit> {
  override fun invoke(number: Number) {
    number.toInt()
  }
}

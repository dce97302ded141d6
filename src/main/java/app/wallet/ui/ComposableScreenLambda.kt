/*
 * Re-invokes creditCardItem with the stored item and saved flags, lowest bit forced on; the
 * incoming changed argument is ignored.
 */
package app.wallet.ui

import androidx.compose.runtime.Composer

internal class ComposableScreenLambda(
    private val state: CreditCardDataItem,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        creditCardItem(
            state,
            composer,
            changedFlags or 0x1
        )
    }
}

/*
 * Gives every index a null key; an out-of-range index still throws.
 */
package app.wallet.ui

class NullKeyLambda(
        private val items: List<PasscodeEntryState>
    ) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

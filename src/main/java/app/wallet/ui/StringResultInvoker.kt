package app.wallet.ui

/**
 * source must be a KeypadKey.Digit. Any other key makes the cast throw when invoked.
 */
class StringResultInvoker(private val callback: (String) -> Unit, private val source: KeypadKey) : () -> Unit {
    override fun invoke() {
        callback((source as KeypadKey.Digit).value.toString())
    }
}

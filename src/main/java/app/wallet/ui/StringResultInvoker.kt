package app.wallet.ui

/**
 * source must be a PasscodeKey.Digit. Any other key makes the cast throw when invoked.
 */
internal class StringResultInvoker(private val callback: (String) -> Unit, private val source: PasscodeKey) : () -> Unit {
    override fun invoke() {
        callback((source as PasscodeKey.Digit).value.toString())
    }
}

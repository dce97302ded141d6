package app.wallet.ui

/**
 * Keys of the passcode pad: a digit, backspace or an empty cell.
 */
internal sealed class PasscodeKey {
    data class Digit(val value: Int) : PasscodeKey()
    object Backspace : PasscodeKey()
    object Empty : PasscodeKey()
}

/*
 * Holds which passcode-screen entries are shown and their click handlers; the defaults hide both
 * entries and use no-op handlers.
 */
package app.wallet.ui

data class PasscodeEntryState(
    val hasForgetEntry: Boolean = false,
    val onForgetClick: () -> Unit = {},
    val hasBiometricsEntry: Boolean = false,
    val onBiometricsClick: () -> Unit = {},
)

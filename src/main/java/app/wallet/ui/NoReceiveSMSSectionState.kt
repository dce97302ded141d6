/*
 * Immutable state of an SMS-not-received section; countdowns default to null and callbacks to
 * no-ops.
 */
package app.wallet.ui

data class NoReceiveSMSSectionState(
    val isNoReceiveSMSClicked: Boolean = false,
    val initCountdown: String? = null,
    val resendCountdown: String? = null,
    val restricted: Boolean = false,
    val resendVerification: () -> Unit = {},
    val onNoReceiveSMSClick: () -> Unit = {},
)

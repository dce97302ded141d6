package app.wallet.ui

import com.garravio.sdk.wallet.ManageAction

class ForwardingInvoker(
    private val action: (ManageAction) -> Unit,
    private val state: PasscodeOption
) : (() -> Unit) {
    /**
     * Reads state.selected each time it is invoked, so later selection changes are forwarded.
     */
    override fun invoke(): Unit = action(state.selected)
}

/**
 * The overview entry chosen last; ForwardingInvoker reads it each time it runs.
 */
class PasscodeOption(var selected: ManageAction)

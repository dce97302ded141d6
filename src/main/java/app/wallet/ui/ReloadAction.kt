/*
 * Callback that asks the captured passcode setup screen to reload when invoked.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSetupFragment

internal class ReloadAction(private val screen: PasscodeSetupFragment) : () -> Unit {
    override fun invoke() {
        screen.reload()
    }
}

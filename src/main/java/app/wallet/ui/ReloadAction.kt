package app.wallet.ui

import com.garravio.sdk.wallet.PassCodeFragment4

/**
 * Each invocation calls reload on the captured screen.
 */
internal class ReloadAction(private val screen: PassCodeFragment4) : () -> Unit {
    override fun invoke() {
        screen.reload()
    }
}

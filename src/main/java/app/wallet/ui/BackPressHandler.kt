/*
 * Handles a back press once: invoke disables backCallback so the re-dispatch below skips it, runs
 * onBeforeBack if set, then forwards back to the activity unless consumesBack is true.
 */
package app.wallet.ui

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

class BackPressHandler(
    private val backCallback: OnBackPressedCallback,
    private val onBeforeBack: (() -> Unit)?,
    private val consumesBack: Boolean,
    private val fragment: Fragment,
) : () -> Unit {
    override fun invoke() {
        backCallback.isEnabled = false
        onBeforeBack?.invoke()
        if (!consumesBack) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}

/*
 * Activity callback that does nothing, for places that need an action but no behaviour.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

object IgnoreActivityAction : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        // Intentionally does nothing.
    }
}

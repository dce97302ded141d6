/*
 * Wraps a FragmentActivity lambda in a class that simply forwards each invocation to it.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

internal class ActivityCallback(
    private val callback: (FragmentActivity) -> Unit,
) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        callback(activity)
    }
}

/*
 * An activity callback that does nothing.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

internal object NoOpActivityLambda : (FragmentActivity) -> Unit {
    override fun invoke(it: FragmentActivity) = Unit
}

/*
 * Throws if the activity is null, naming key in the message, and otherwise returns a new
 * PassCodeFragment.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.PassCodeFragment
import kotlin.jvm.internal.Intrinsics

fun createViewModel(
    activity: FragmentActivity?,
    key: String?
): PassCodeFragment {
    Intrinsics.checkNotNullExpressionValue(activity, key)
    return PassCodeFragment()
}

/*
 * Passes a back press from the fragment to its activity's back-press dispatcher.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.StoredValueFragment

class BackPressLambda(
    private val fragment: StoredValueFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

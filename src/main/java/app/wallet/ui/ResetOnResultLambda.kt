/*
 * Resets the confirm-to-pay view model; the activity argument is ignored.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.ConfirmToPayFragment

class ResetOnResultLambda(private val owner: ConfirmToPayFragment) : (FragmentActivity) -> Unit {
    override fun invoke(it: FragmentActivity) {
        owner.confirmToPayViewModel.reset()
    }
}

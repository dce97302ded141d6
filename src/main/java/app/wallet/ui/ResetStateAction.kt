package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.CreditCardManageFragment

/**
 * Clears the view model's state of [CreditCardManageFragment] and resets it.
 */
class ResetStateAction(val owner: CreditCardManageFragment) :
    Function1<FragmentActivity, Unit> {
    /**
     * The activity argument is not used. The state is cleared before reset() runs.
     */
    override fun invoke(activity: FragmentActivity) {
        owner.viewModel.state.value = null
        owner.viewModel.reset()
    }
}

private val CreditCardManageFragment.viewModel get() = creditCardManageViewModel

/**
 * The last card action (a toast to show or a form to open).
 */
private val CreditCardManageViewModel.state get() = cardDetails

/**
 * Loads the cards again.
 */
private fun CreditCardManageViewModel.reset() = getCreditCards()

/*
 * Sets the credit-card screen's error state to null when invoked. The activity argument goes
 * unused, so the error dialog's click can dismiss the error.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.CreditCardManageFragment

private class ClearErrorLambda(private val fragment: CreditCardManageFragment) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        with(CreditCardManageFragment) {
            fragment.viewModel.errorMessage.value = null
        }
    }
}

/**
 * This is a short alias for the fragment's view model, used by the lambda above.
 */
private val CreditCardManageFragment.viewModel get() = creditCardManageViewModel

/**
 * The error whose dialog is shown.
 */
private val CreditCardManageViewModel.errorMessage get() = errorState

/*
 * Verify-code screen for the forgotten-passcode flow. It builds its own VerifyCodeViewModel,
 * scoped to this fragment and backed by a CardInputViewModel made from the repository plus the
 * token and user of the shared activity view model. When verification returns a grant code, it
 * replaces itself with ResetPasscodeFragment.
 */
package com.garravio.sdk.wallet

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.BaseResponse
import app.wallet.ui.CardInputViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.VerifyCodeViewModel
import app.wallet.ui.createRepository
import app.wallet.ui.navigateWithStrategy

class ForgotPasscodeFragment : AbstractVerifyFragment<EmptyResponse, BaseResponse>() {
    /**
     * The factory runs on first access, which happens inside onCreateView once the activity-scoped
     * viewModel is reachable.
     */
    private val verifyCodeViewModel: VerifyCodeViewModel<EmptyResponse, BaseResponse> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            val source = CardInputViewModel<BaseResponse>(
                requireContext().createRepository(),
                viewModel.getToken(),
                viewModel.getUser(),
                4
            )
            viewModelFactory { initializer { VerifyCodeViewModel(source) } }
        }
    )

    override fun getVerifyViewModel(): VerifyCodeViewModel<EmptyResponse, BaseResponse> {
        return verifyCodeViewModel
    }

    override fun getScreenTitle(walletName: String): String {
        // walletName is ignored, so the title stays fixed.
        return getString(R.string.passcode_forget_title)
    }

    override fun handleVerifyData(data: BaseResponse) {
        // data must be a GrantResponse, or the cast throws. A null grant or code leaves the user
        // on this screen.
        val grantCode = (data as GrantResponse).grant?.code
        if (grantCode != null) {
            // Replace mode swaps this screen for ResetPasscodeFragment, passing the code under
            // "grantCode".
            requireActivity().navigateWithStrategy(
                ResetPasscodeFragment(),
                bundleOf("grantCode" to grantCode),
                NavigationMode.Replace
            )
        }
    }
}

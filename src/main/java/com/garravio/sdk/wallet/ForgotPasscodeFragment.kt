package com.garravio.sdk.wallet

import androidx.fragment.app.viewModels
import app.wallet.ui.EmptyResponse
import app.wallet.ui.FragmentHelper
import app.wallet.ui.VerifyCodeViewModel
import app.wallet.ui.WalletRemoteSource
import app.wallet.ui.navigateWithStrategyDefaults
import unnamed.argumentOf
import viewmodel.ViewModelFactory

class ForgotPasscodeFragment : AbstractVerifyFragment<EmptyResponse, GrantResponse>() {
    /**
     * Owned by this fragment rather than the parent, so its state ends with this screen. The
     * factory runs on first access and reads token and user from the shared view model at that
     * moment.
     */
    private val verifyViewModel: VerifyCodeViewModel<EmptyResponse, GrantResponse> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            ViewModelFactory(
                WalletRemoteSource(
                    FragmentHelper.createService(requireContext()),
                    viewModel.getToken(),
                    viewModel.getUser(),
                    4
                )
            )
        }
    )

    override fun getVerifyViewModel(): VerifyCodeViewModel<EmptyResponse, GrantResponse> {
        return verifyViewModel
    }

    /**
     * walletName is ignored; this screen always shows the fixed forget-passcode title.
     */
    override fun getScreenTitle(walletName: String): String {
        return getString(R.string.passcode_forget_title)
    }

    override fun handleVerifyData(data: GrantResponse) {
        val grantCode = data.grant?.code
        // Without a grant code nothing happens and the user stays on this screen.
        if (grantCode != null) {
            // Replace mode swaps this screen for PassCodeFragment2, passing the code under
            // "grantCode".
            requireActivity().navigateWithStrategyDefaults(
                PassCodeFragment2(),
                argumentOf("grantCode", grantCode),
                NavigationMode.Replace
            )
        }
    }
}

/*
 * Runs the wallet-activation verification step. It builds a code-verification view model whose
 * source is a card-input view model, wired to the repository plus the shared token and user. When
 * verification succeeds, it opens passcode setup.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.BaseResponse
import app.wallet.ui.CardInputViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.StringResources
import app.wallet.ui.VerifyCodeViewModel
import app.wallet.ui.createRepository
import app.wallet.ui.navigateWithStrategy

class ActivateWalletFragment : AbstractVerifyFragment<EmptyResponse, BaseResponse>() {

    /**
     * The factory lambda runs on first access of this property, so viewModel's token and user are
     * read at that moment, not when the fragment is constructed.
     */
    private val verifyCodeViewModel by viewModels<VerifyCodeViewModel<EmptyResponse, BaseResponse>> {
        val walletRepository = requireContext().createRepository()
        val source = CardInputViewModel<BaseResponse>(
            walletRepository,
            viewModel.getToken(),
            viewModel.getUser(),
            2
        )
        viewModelFactory { initializer { VerifyCodeViewModel(source) } }
    }

    override fun handleVerifyData(data: BaseResponse) {
        (data as EmptyResponse)
        requireActivity().navigateWithStrategy(
            PasscodeSetupFragment(),
            strategyTag = NavigationMode.PopStackAndAdd
        )
    }

    override fun getScreenTitle(walletName: String): String {
        // The localized activate_wallet string is a format pattern, and the wallet name fills its
        // placeholder.
        return String.format(getString(StringResources.activate_wallet), walletName)
    }

    override fun getVerifyViewModel(): VerifyCodeViewModel<EmptyResponse, BaseResponse> {
        return verifyCodeViewModel
    }

}

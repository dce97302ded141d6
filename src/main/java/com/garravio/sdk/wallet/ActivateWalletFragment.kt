package com.garravio.sdk.wallet

import androidx.fragment.app.viewModels
import viewmodels.ViewModelFactory
import app.wallet.ui.BaseResponse
import app.wallet.ui.EmptyResponse
import app.wallet.ui.StringResources
import app.wallet.ui.VerifyCodeViewModel
import app.wallet.ui.WalletRemoteSource
import walletcore.getWalletRepository
import walletcore.navigateWithStrategyDefaults

class ActivateWalletFragment : AbstractVerifyFragment() {

    private val viewModel by viewModels<VerifyCodeViewModel<EmptyResponse, EmptyResponse>> {
        val walletRepository = requireContext().getWalletRepository()
        ViewModelFactory(
            WalletRemoteSource(
                walletRepository = walletRepository,
                paymentMethodId = getSharedViewModel().getToken(),
                offer = getSharedViewModel().getUser(),
                2
            )
        )
    }

    override fun onDataReceived(data: BaseResponse) {
        (data as EmptyResponse)
        requireActivity().navigateWithStrategyDefaults(
            PassCodeFragment4(),
            strategy = NavigationMode.PopStackAndAdd
        )
    }

    override fun getScreenTitle(walletName: String): String {
        return String.format(getString(StringResources.activate_wallet), walletName)
    }

    override fun getVerifyViewModel(): VerifyCodeViewModel<EmptyResponse, EmptyResponse> {
        return viewModel
    }

}

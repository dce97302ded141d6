package com.garravio.sdk.wallet

import androidx.fragment.app.viewModels
import app.wallet.ui.BaseResponse
import app.wallet.ui.FragmentHelper
import app.wallet.ui.R
import app.wallet.ui.VerifyCodeViewModel
import factory.ViewModelFactory
import repository.LoginVerifyRepository

class DuplicatedVerifyFragment : AbstractVerifyFragment() {
    /**
     * Built lazily on first access. A missing login intent id becomes an empty string.
     */
    private val viewModel by viewModels<VerifyCodeViewModel<LoginIntentData, MultipassData>> {
        ViewModelFactory(
                LoginVerifyRepository(
                        FragmentHelper.getApiService(requireContext()),
                        getViewModel().config.token,
                        arguments?.getString("login.intent.id") ?: "",
                ),
        )
    }

    override fun getVerifyViewModel(): VerifyCodeViewModel<LoginIntentData, MultipassData> {
        return viewModel
    }

    override fun bindData(data: BaseResponse) {
        // The cast throws if any other response type arrives.
        data as MultipassData
        getViewModel().applyMultipass(data)
    }

    /**
     * walletName is ignored, so the title is fixed.
     */
    override fun getScreenTitle(walletName: String): String {
        return getString(R.string.duplicated_verify_title)
    }
}

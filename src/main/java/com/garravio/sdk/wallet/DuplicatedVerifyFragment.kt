/*
 * Supplies the code-verification step of the shared verify flow for a login intent. It builds its
 * view model over a LoginVerifyRepository, and it hands the resulting MultipassData to the shared
 * view model.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.R
import app.wallet.ui.VerifyCodeViewModel
import app.wallet.ui.createRepository
import repository.LoginVerifyRepository

class DuplicatedVerifyFragment : AbstractVerifyFragment<LoginIntentData, MultipassData>() {
    private val verifyCodeViewModel by viewModels<VerifyCodeViewModel<LoginIntentData, MultipassData>> {
        // The repository is built lazily on first access of verifyCodeViewModel. A missing
        // login.intent.id argument becomes an empty id instead of failing.
        val source = LoginVerifyRepository(
                requireContext().createRepository(),
                viewModel.config.token,
                arguments?.getString("login.intent.id") ?: "",
        )
        viewModelFactory { initializer { VerifyCodeViewModel(source) } }
    }

    override fun getVerifyViewModel(): VerifyCodeViewModel<LoginIntentData, MultipassData> {
        return verifyCodeViewModel
    }

    override fun handleVerifyData(data: MultipassData) {
        viewModel.applyMultipass(data)
    }

    override fun getScreenTitle(walletName: String): String {
        return getString(R.string.duplicated_verify_title)
    }
}

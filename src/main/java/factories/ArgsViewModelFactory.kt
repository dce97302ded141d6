package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.WalletInfo
import app.wallet.ui.WalletRepo

/**
 * Builds the wallet activity's view model from its launch input and repository.
 */
internal class ArgsViewModelFactory(private val args: WalletInfo?, private val repo: WalletRepo) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CreditCardViewModel(args, repo) as T
}

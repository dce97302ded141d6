/*
 * Builds each wallet view model with the repository, access token and user given to the factory.
 */
package app.wallet.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garravio.sdk.wallet.PasscodeEnterViewModel
import com.garravio.sdk.wallet.User

class WalletViewModelFactory(private val repo: WalletRepo, private val accessToken: String, private val user: User)
    : ViewModelProvider.Factory {
    /**
     * The branches are checked in order. A requested class matches when it is the listed class or
     * one of its supertypes, so asking for ViewModel itself yields PasscodeEnterViewModel. An
     * unlisted class throws IllegalArgumentException. The cast to T holds because each branch
     * builds a subtype of the requested class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        modelClass.isAssignableFrom(PasscodeEnterViewModel::class.java) ->
            PasscodeEnterViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(PayOfflineViewModel::class.java) ->
            PayOfflineViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(WalletSummaryViewModel::class.java) ->
            WalletSummaryViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(CreditCardManageViewModel::class.java) ->
            CreditCardManageViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(StoredValueViewModel::class.java) ->
            StoredValueViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(WalletMethodViewModel::class.java) ->
            WalletMethodViewModel(repo, accessToken, user)
        modelClass.isAssignableFrom(AddCardViewModel::class.java) ->
            AddCardViewModel(repo, accessToken, user)
        else -> throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    } as T
}

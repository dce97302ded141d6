/*
 * Shows the wallet summary screen: an XML layout holds a toolbar, a progress bar and a Compose
 * view that renders storedValueScreen from the summary view model's LiveData. Two view models
 * cooperate: the activity-scoped CreditCardViewModel supplies the token, the user and the card
 * colours, while the fragment-scoped WalletSummaryViewModel loads the summary. Card state sets the
 * theme colours, the loading flag drives the progress bar, and onResume starts each reload.
 */
package com.garravio.sdk.wallet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.GetInfoSuspendLambda
import app.wallet.ui.R
import app.wallet.ui.TypedObserver
import app.wallet.ui.WalletSummaryViewModel
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import app.wallet.ui.setResultAndFinish
import app.wallet.ui.storedValueScreen
import com.garravio.sdk.wallet.view.SimpleToolBar
import kotlinx.coroutines.launch

class ManageFragment : Fragment() {
    internal val walletViewModel by activityViewModels<CreditCardViewModel>()
    /**
     * The factory reads the token and user from walletViewModel only when this view model is first
     * created, so it starts with the values current at that moment.
     */
    private val manageViewModel by viewModels<WalletSummaryViewModel> {
        WalletViewModelFactory(
            requireContext().createRepository(),
            walletViewModel.getToken(),
            walletViewModel.getUser())
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_manage,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val manageToolbar = view.findViewById<SimpleToolBar>(R.id.manage_toolbar)
        val manageCompose = view.findViewById<ComposeView>(R.id.manage_compose)
        val progressbar = view.findViewById<ProgressBar>(R.id.manage_progressbar)
        walletViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)
        manageToolbar.setEndIcon(
            R.drawable.icon_common_close,
            requireContext().getColor(R.color.black_100)
        ) {
            requireActivity().setResultAndFinish(WalletResultCode.Cancel)
        }
        manageToolbar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_100))
        // Disposing with the view tree's lifecycle ties the composition to the fragment's view
        // rather than to the fragment, so a recreated view builds a fresh composition.
        manageCompose.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        manageCompose.setContent {
            // Until each LiveData has a value, the screen gets a default WalletThemeColor and an
            // empty item list, while status stays null.
            storedValueScreen(
                manageViewModel.themeColor.observeAsState(WalletThemeColor()).value,
                manageViewModel.status.observeAsState().value,
                manageViewModel::selectAction,
                manageViewModel.items.observeAsState(listOf()).value,
                NavigateToRef(this),
                StoredValueRef(this)
            )
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
        // "FF0000" without its leading hash. Any card state that arrives hides the progress bar,
        // even while loading is still true.
        walletViewModel.cardsState.observe(viewLifecycleOwner) { state ->
            manageViewModel.themeColor.value = WalletThemeColor(
                Color.parseColor(state.color.primaryColor),
                Color.parseColor(state.color.minorColor),
                Color.parseColor(state.color.highlightColor)
            )
            progressbar.visibility = View.GONE
        }
        manageViewModel.loading.observe(viewLifecycleOwner) { loading ->
            progressbar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        manageViewModel.summary.observe(viewLifecycleOwner, TypedObserver(this))
        // A token refreshed by the summary view model is passed on to the wallet view model, so
        // both use the same token; a token error of its calls opens the shared error dialog.
        manageViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this as Fragment))
        manageViewModel.messageLiveData.observe(viewLifecycleOwner, TypedObserver(UpdateTokenFunction(walletViewModel)))
    }

    /**
     * Wraps CreditCardViewModel.setToken as a (String) -> Unit so it can be passed to
     * TypedObserver like the observers above.
     */
    class UpdateTokenFunction(
        private val viewModel: CreditCardViewModel,
    ) : (String) -> Unit {

        override fun invoke(proxyToken: String) {
            viewModel.setToken(proxyToken)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the summary every time the screen comes back to the foreground
        manageViewModel.loading.value = true
        manageViewModel.viewModelScope.launch {
            GetInfoSuspendLambda(manageViewModel).invoke()
        }
    }
}

/*
 * Shows the credit card management page: a toolbar and a Compose card list fed by the fragment's
 * own view model, with theme and settings from the activity-wide card view model. LiveData from
 * both models is routed to observers bound to the view lifecycle. Two fragment results are
 * handled: a grant result, which together with the cached card id starts a delete in a coroutine,
 * and an added card, which reloads the list. All wiring happens in onViewCreated, so it is redone
 * each time the view is recreated.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.view.SimpleToolBar
import app.wallet.ui.CardListScreen
import app.wallet.ui.CreditCardManageViewModel
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DeleteCardCoroutine
import app.wallet.ui.FragmentResultForwarder
import core.R
import app.wallet.ui.TypedObserver
import app.wallet.ui.CreditCardManageObserver
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import kotlinx.coroutines.launch
import observers.ProgressBinder

class CreditCardManageFragment : Fragment() {

    /**
     * Activity-scoped, so it is shared with other screens of the same activity and supplies the
     * token and user for the wallet view model's factory.
     */
    private val cardViewModel: CreditCardViewModel by activityViewModels()

    /**
     * The factory reads token and user from cardViewModel once, when the model is first created; a
     * token set on cardViewModel later does not change this model's constructor arguments.
     */
    internal val creditCardManageViewModel: CreditCardManageViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            WalletViewModelFactory(
                requireContext().createRepository(),
                cardViewModel.getToken(),
                cardViewModel.getUser()
            )
        }

    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_credit_card_manage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<SimpleToolBar>(R.id.credit_card_manage_toolbar)
        val composeView = view.findViewById<ComposeView>(R.id.credit_card_manage_compose)
        val progressBar = view.findViewById<ProgressBar>(R.id.credit_card_manage_progressbar)
        // Each screen writes its own colour and flag into the shared view model when its view is
        // created; the passcode screen uses a different colour and false.
        cardViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_100), true)

        // Back goes through the dispatcher, so any enabled back callbacks run before the default
        // handling.
        toolbar.setStartIcon(R.drawable.icon_common_back, requireContext().getColor(R.color.black_900)) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolbar.setTitle(getString(R.string.credit_card_manage_title))
        toolbar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_900))
        // The composition is disposed with the view's lifecycle rather than the fragment's, so a
        // recreated view starts a fresh composition.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // cards is null until the first value arrives; payment options and colours start from
            // an empty list and a default theme, so the screen can draw at once.
            val cards by creditCardManageViewModel.creditCards.observeAsState()
            val paymentOptions by creditCardManageViewModel.paymentOptions.observeAsState(emptyList())
            val colorState by creditCardManageViewModel.screenState.observeAsState(WalletThemeColor())
            CardListScreen(
                cards = cards,
                paymentOptions = paymentOptions,
                colorState = colorState,
                onAddClicked = CardEntryReference(creditCardManageViewModel),
                onSetDefault = SetDefaultHandler(creditCardManageViewModel),
                onDelete = DeleteCardReference(this),
                onInstallment = NavigateToInstallmentFunction(this)
            )
        }

        // The theme colours the page, and the settings give the ways to add a card.
        cardViewModel.cardsState.observe(viewLifecycleOwner, CreditCardManageObserver(0, this))
        cardViewModel.payState.observe(viewLifecycleOwner, CreditCardManageObserver(1, this))

        creditCardManageViewModel.loading.observe(viewLifecycleOwner, ProgressBinder(progressBar, 8))
        // A finished set-default or delete shows its toast, an add-card URL opens the card form,
        // and an error opens its dialog.
        creditCardManageViewModel.cardDetails.observe(viewLifecycleOwner, CreditCardManageObserver(2, this))
        creditCardManageViewModel.message.observe(viewLifecycleOwner, CreditCardManageObserver(3, this))
        creditCardManageViewModel.errorState.observe(viewLifecycleOwner, CreditCardManageObserver(4, this))
        // Registered on the activity's fragment manager with the view lifecycle: the listener is
        // dropped when the view is destroyed, and registering again replaces the listener for the
        // same key.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "get.grant.request",
            viewLifecycleOwner,
            FragmentResultForwarder("get.grant.request") { bundle ->
                val token = bundle.getString("get.grant.result")
                token?.let {
                    val cardId = creditCardManageViewModel.cachedToken
                    // Both values are needed: an empty token, or a null or empty cachedToken, ends
                    // here without any call.
                    if (token.isNotEmpty() && !cardId.isNullOrEmpty()) {
                        // Loading is set before the launch so the progress bar shows at once; the
                        // coroutine runs in viewModelScope, so the delete continues even if the
                        // view is destroyed.
                        creditCardManageViewModel.loading.value = true
                        creditCardManageViewModel.viewModelScope.launch {
                            DeleteCardCoroutine(creditCardManageViewModel, cardId, token)()
                        }
                    }
                }
            }
        )

        // Once the card form reports an added card, the card list is reloaded.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "add.credit.card",
            viewLifecycleOwner,
            FragmentResultForwarder(this) {
                creditCardManageViewModel.getCreditCards()
            }
        )

        // A token refreshed by the card view model is passed on to the wallet view model; a token
        // error of its calls opens the shared error dialog.
        creditCardManageViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this as Fragment))
        creditCardManageViewModel.messageLiveData.observe(viewLifecycleOwner, TypedObserver(cardViewModel::setToken))
    }

    companion object
}

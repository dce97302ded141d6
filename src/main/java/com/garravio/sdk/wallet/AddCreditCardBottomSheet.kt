/*
 * Shows a bottom-sheet dialog whose Compose card list sits inside an inflated XML layout, and ties
 * it to two view models: the activity-scoped CreditCardViewModel and a sheet-scoped
 * AddCardViewModel. The sheet model is built by a factory from the shared model's token and user.
 * onViewCreated sets the Compose content, pushes payment args into the shared model and then
 * registers observers bound to the view lifecycle. Card entry is routed to the sheet model through
 * CardEntryHandler, and cancel goes to DismissAction with this fragment.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.ui.CardList
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.R
import app.wallet.ui.AddCardSheetObserver
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.AddCardViewModel
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import observers.ProgressBinder

class AddCreditCardBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the hosting activity, so it holds the same token, user, cardsState and payState
     * seen by other screens of that activity.
     */
    private val walletViewModel by activityViewModels<CreditCardViewModel>()
    /**
     * The factory lambda runs lazily, only when the model is first created, and that first happens
     * during composition in onViewCreated. It needs an attached context and reads the token and
     * user from the shared model at that moment. A model that already exists is reused without
     * calling the factory again.
     */
    internal val bottomSheetViewModel by viewModels<AddCardViewModel>(factoryProducer = {
        WalletViewModelFactory(requireContext().createRepository(), walletViewModel.getToken(), walletViewModel.getUser())
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_add_credit_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<ProgressBar>(R.id.bottom_sheet_progressbar)
        val composeView = view.findViewById<ComposeView>(R.id.bottom_sheet_compose)
        // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
        // outlive this view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // The observeAsState initial values let the first frame render with a default
            // WalletThemeColor and an empty list before either LiveData emits.
            CardList(
                colors = bottomSheetViewModel.themeColor.observeAsState(WalletThemeColor()).value,
                list = bottomSheetViewModel.cardList.observeAsState(initial = emptyList()).value,
                addCard = CardEntryHandler(bottomSheetViewModel),
                cancel = DismissAction(this)
            )
        }

        // Runs on every view creation, so the shared model gets the payment args again whenever
        // the sheet's view is rebuilt.
        setPaymentArgs()
        setupObservers(progressBar)
    }


    // The second argument of each observer selects the behaviour it applies.
    private fun setupObservers(progressBar: ProgressBar) = with(walletViewModel){
        // Using viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        cardsState.observe(viewLifecycleOwner, AddCardSheetObserver(this@AddCreditCardBottomSheet, 0))
        // themeColor is observed twice: once by the Compose tree for colors and once here to drive
        // the progress bar.
        bottomSheetViewModel.themeColor.observe(viewLifecycleOwner, ProgressBinder(progressBar, 4))
        payState.observe(viewLifecycleOwner, AddCardSheetObserver(this@AddCreditCardBottomSheet, 1))
        bottomSheetViewModel.errorMessage.observe(viewLifecycleOwner, AddCardSheetObserver(this@AddCreditCardBottomSheet, 2))
        bottomSheetViewModel.loading.observe(viewLifecycleOwner, ProgressBinder(progressBar, 5))
        bottomSheetViewModel.cardResult.observe(viewLifecycleOwner, AddCardSheetObserver(this@AddCreditCardBottomSheet, 3))
    }


    /**
     * Passes the black_100 color, resolved from resources against the current context, together
     * with a true flag.
     */
    private fun setPaymentArgs() {
        walletViewModel.setPaymentArgs(
            ContextCompat.getColor(requireContext(), R.color.black_100),
            true
        )
    }
}

/*
 * Hosts the stored-value page. Its StoredValueViewModel is scoped to this fragment and built from
 * the token and user of the activity-scoped CreditCardViewModel. onCreate copies the grant, the
 * selected payment option and the stored-value id from the arguments into that view model, then
 * requests recommendations. onViewCreated sets up the toolbar, renders StoredValueScreen from two
 * LiveData values, and attaches numbered observers and progress binders to both view models.
 * onStart and onStop toggle the shared view model's zoom while the page is visible, depending on
 * isInstore. The error dialog either reloads the page or reports failure under
 * stored.value.request and goes back.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.garravio.sdk.wallet.view.SimpleToolBar
import observers.ProgressBinder
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.FragmentResultForwarder
import app.wallet.ui.StoredValueObserver
import app.wallet.ui.StoredValueScreen
import app.wallet.ui.StoredValueViewModel
import app.wallet.ui.WalletCardSwitchAction
import app.wallet.ui.WalletResultListener
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.createRepository

class StoredValueFragment : Fragment() {

    val sharedViewModel: CreditCardViewModel by activityViewModels()

    /**
     * The single initializer runs on first access, which always happens in onCreate, so
     * sharedViewModel must hold the token and user by then.
     */
    val storedValueViewModel: StoredValueViewModel by viewModels(ownerProducer = { this }, factoryProducer = {
        viewModelFactory {
            initializer {
                StoredValueViewModel(
                    requireContext().createRepository(),
                    sharedViewModel.getToken(),
                    sharedViewModel.getUser()
                )
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // Only a non-null grant overwrites grantToken. A view model kept across fragment
            // recreation therefore keeps its earlier grant when the argument is missing.
            it.getString("stored.value.grant")?.let { grant ->
                storedValueViewModel.grantToken = grant
            }

            storedValueViewModel.apply {
                // Unlike grantToken, this id and selectedStoredValueId are assigned even when they
                // are null, which clears any earlier selection.
                selectedPaymentOptionId = it.getString("stored.value.stored.value.id")
                // When fromValue returns null, selectedPaymentOptionType keeps its previous value.
                CardType.fromValue(it.getString("stored.value.stored.value.id.type"))?.also { type ->
                    selectedPaymentOptionType = type
                }
                selectedStoredValueId = it.getString("stored.value.stored.value.method.uuid")
            }
        }

        // getBoolean returns false for a missing key, so null appears only when arguments itself
        // is null. In that case == true turns it into false, and recommendations are still
        // requested.
        arguments?.getBoolean("stored.value.is.online.page").let { isOnlinePage ->
            storedValueViewModel.getRecommendations(isOnlinePage == true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stored_value, container, false)
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start and pairs with onStop: the screen is brightened only while the
        // in-store pay code is visible.
        if (storedValueViewModel.isInstore.value == true) {
            sharedViewModel.zoomIn()
        } else {
            // A null isInstore value, before the view model sets one, counts as not in-store.
            sharedViewModel.zoomOut()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<SimpleToolBar>(R.id.stored_value_toolbar)
        val storedValueView = view.findViewById<ComposeView>(R.id.stored_value_compose)
        val progressBar = view.findViewById<ProgressBar>(R.id.stored_value_progressbar)

        sharedViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)

        val black100Color = ContextCompat.getColor(requireContext(), R.color.black_100)
        // The back icon goes through the dispatcher, so any enabled back callbacks run before the
        // default back handling.
        toolbar.setStartIcon(R.drawable.icon_common_back, black100Color) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolbar.setTitleColor(black100Color)

        val toolbarTitle = getString(R.string.stored_value_action)
        toolbar.setTitle(toolbarTitle)

        storedValueView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        storedValueView.setContent {
            // The default theme is used until uiEvents emits. pageState may be null before its
            // first value.
            val uiColor by storedValueViewModel.uiEvents.observeAsState(initial = WalletThemeColor())
            // pageState is observed inline rather than through a delegate; it still subscribes and
            // recomposes on each change.
            StoredValueScreen(
                uiColor,
                storedValueViewModel.pageState.observeAsState().value
            )
        }

        // Every observer below is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed and re-added when the view is recreated.
        sharedViewModel.progress.observe(viewLifecycleOwner, ProgressBinder(progressBar, 1))
        sharedViewModel.payState.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 1))
        sharedViewModel.cardsState.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 9))
        storedValueViewModel.loading.observe(viewLifecycleOwner, ProgressBinder(progressBar, 6))
        storedValueViewModel.transactionResult.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 2))
        storedValueViewModel.errorEvent.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 3))
        storedValueViewModel.needsCardPrompt.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 4))
        storedValueViewModel.messages.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 5))
        storedValueViewModel.optionList.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 6))
        storedValueViewModel.messageLiveData.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 7))
        storedValueViewModel.addCardRequest.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 8))
        // This observer reacts to later changes of isInstore, while onStart reads its current
        // value directly.
        storedValueViewModel.isInstore.observe(viewLifecycleOwner, StoredValueObserver(this@StoredValueFragment, 0))

        // A credit card added meanwhile (result "add.credit.card") reloads the credit cards.
        requireActivity().supportFragmentManager.setFragmentResultListener("add.credit.card", viewLifecycleOwner, FragmentResultForwarder(this, WalletCardSwitchAction(this@StoredValueFragment)))

        // These keys are shared with ConfirmToPayFragment on the same activity fragment manager.
        // Registering them here replaces any listener that page set earlier.
        requireActivity().supportFragmentManager.setFragmentResultListener("get.grant.request", viewLifecycleOwner, WalletResultListener(this@StoredValueFragment, 0))
        requireActivity().supportFragmentManager.setFragmentResultListener("pay.request", viewLifecycleOwner, WalletResultListener(this@StoredValueFragment, 1))
    }

    override fun onStop() {
        super.onStop()
        // The brightness is always restored on stop, whatever isInstore holds.
        sharedViewModel.zoomOut()
    }

    /**
     * Shows a WalletBackDialog tagged wallet.error on the activity's fragment manager. Both
     * buttons dismiss the dialog before acting.
     */
    fun showErrorDialog(message: String) {
        WalletBackDialog().apply {
            setDescription(message)
            // getString is qualified with the fragment because inside apply the receiver is the
            // dialog.
            setPositiveButton(this@StoredValueFragment.getString(R.string.stored_value_restart)) {
                dismiss()
                // The one-shot events are cleared before reload so the reload starts clean.
                storedValueViewModel.resetFlags()
                storedValueViewModel.refreshPage()
            }
            setNegativeButton(this@StoredValueFragment.getString(R.string.dialog_return)) {
                dismiss()
                // The failure result is set before the back press, so a listener on
                // stored.value.request receives it while this page is being left.
                this@StoredValueFragment.requireActivity().supportFragmentManager.setFragmentResult("stored.value.request", bundleOf("stored.value.is.success" to false))
                this@StoredValueFragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }.show(requireActivity().supportFragmentManager, "wallet.error")
    }
}

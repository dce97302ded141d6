/*
 * Offline payment screen: a Compose payment page sits inside an inflated layout with a toolbar and
 * progress bar. It is backed by a fragment-scoped PayOfflineViewModel built from the token and
 * user of the activity-scoped CreditCardViewModel. onCreate starts loading recommendations before
 * any view exists. onViewCreated then wires toolbar actions, Compose callbacks, LiveData observers
 * and fragment-result listeners, all bound to the view lifecycle, with WalletFragmentObserver
 * instances told apart by an integer code. The shared view model gets zoomIn while the fragment is
 * started and zoomOut when it stops.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.FragmentResultForwarder
import app.wallet.ui.DrawableIds
import app.wallet.ui.GetRecommendationsCoroutine
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.OpenAddCardAction
import app.wallet.ui.OpenCreditCardAction
import app.wallet.ui.PayOfflineViewModel
import app.wallet.ui.StoredValueToggleHandler
import app.wallet.ui.StringResources
import app.wallet.ui.TokenUpdater
import app.wallet.ui.TypedObserver
import app.wallet.ui.WalletFragmentObserver
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import app.wallet.ui.paymentScreen
import com.garravio.sdk.wallet.view.SimpleToolBar
import kotlinx.coroutines.launch
import listeners.GrantResultListener
import observer.FragmentViewObserver
import observers.ProgressBinder

class PayOfflineFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so its state is shared with that activity, which observes
     * paymentArgs and zoom.
     */
    val sharedViewModel: CreditCardViewModel by activityViewModels()

    /**
     * Created on first access, which is in onCreate, so the factory reads the token and user from
     * sharedViewModel at that moment; ownerProducer keeps the instance scoped to this fragment.
     */
    val offlineViewModel: PayOfflineViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { WalletViewModelFactory(requireContext().createRepository(), sharedViewModel.getToken(), sharedViewModel.getUser()) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An optional grant string in the arguments is copied to the view model before loading
        // starts, so the recommendations request can see it.
        arguments?.getString("pay.offline.grant")?.also {
            offlineViewModel.grantToken = it
        }

        // Loading is set before launching, so the ProgressBinder attached later in onViewCreated
        // already receives true; viewModelScope lets the request outlive view recreation until the
        // view model is cleared.
        offlineViewModel.mutableLoading.value = true
        offlineViewModel.viewModelScope.launch { GetRecommendationsCoroutine(offlineViewModel).run() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragment_pay_offline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val page: View = view.findViewById(IdRes.pay_offline_page)
        val toolbar: SimpleToolBar = view.findViewById(IdRes.pay_offline_toolbar)
        val composeView: ComposeView = view.findViewById(IdRes.pay_offline_compose)
        val progress: ProgressBar = view.findViewById(IdRes.pay_offline_progressbar)

        val prefs = ColorIds.black_800
        val textColor = ContextCompat.getColor(requireContext(), ColorIds.black_100)
        // Publishes the black_800 color to the shared payment arguments, which the hosting
        // activity observes.
        sharedViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), prefs), false)
        toolbar.apply {
            // Back goes through the activity's dispatcher, so any back callback the activity
            // registered decides between popping and finishing.
            setStartIcon(DrawableIds.icon_common_back, textColor) { requireActivity().onBackPressedDispatcher.onBackPressed() }
            setTitleColor(textColor)
            setTitle(getString(StringResources.pay_offline_title))
            setEndEntry(getString(StringResources.pay_offline_manage_entry), textColor, OpenAddCardAction(this@PayOfflineFragment))
        }
        composeView.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so a recreated
            // fragment view builds a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each observeAsState subscribes the composition to one LiveData; the defaults
                // supply the theme color and an empty error text until first values arrive, while
                // the other states start as null.
                val paymentColor = offlineViewModel.navigation.observeAsState(WalletThemeColor()).value
                paymentScreen(
                    themeColor = paymentColor,
                    state = offlineViewModel.pageState.observeAsState().value,
                    carrierCode = offlineViewModel.mutableErrorMessage.observeAsState("").value,
                    bitmap = offlineViewModel.qrCode.observeAsState().value,
                    onRegenerate = PayCodeRefresher(offlineViewModel),
                    onWalletRedirect = FinishWithRedirectRef(this@PayOfflineFragment),
                    onTypeSelect = SelectPayTypeRef(offlineViewModel)
                )
            }
        }
        // Every observer uses viewLifecycleOwner, so it detaches when the view is destroyed and is
        // added anew on the next onViewCreated; cardsState feeds both the view-toggling observer
        // and WalletFragmentObserver code 7.
        sharedViewModel.cardsState.observe(viewLifecycleOwner, FragmentViewObserver(this, page, toolbar, progress))
        sharedViewModel.cardsState.observe(viewLifecycleOwner, WalletFragmentObserver(this, 7))
        offlineViewModel.mutableLoading.observe(viewLifecycleOwner, ProgressBinder(progress, 3))
        offlineViewModel.mutableErrorMessage.observe(viewLifecycleOwner, WalletFragmentObserver(this, 0))
        offlineViewModel.showError.observe(viewLifecycleOwner, WalletFragmentObserver(this, 1))
        offlineViewModel.addCreditCard.observe(viewLifecycleOwner, WalletFragmentObserver(this, 2))
        offlineViewModel.paymentStatus.observe(viewLifecycleOwner, WalletFragmentObserver(this, 3))
        offlineViewModel.paymentMethods.observe(viewLifecycleOwner, WalletFragmentObserver(this, 4))
        offlineViewModel.mutableSelectedInstalment.observe(viewLifecycleOwner, WalletFragmentObserver(this, 5))
        offlineViewModel.selectedStoredValueCode.observe(viewLifecycleOwner, WalletFragmentObserver(this, 6))
        // State updates go to the fragment itself through TypedObserver, while messages go to a
        // TokenUpdater built on the shared view model.
        offlineViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this))
        offlineViewModel.messageLiveData.observe(viewLifecycleOwner, TypedObserver(TokenUpdater(sharedViewModel)))
        // A card added on the web form reloads the credit cards; a stored-value result reloads
        // the stored values when it reports success.
        requireActivity().supportFragmentManager.setFragmentResultListener("add.credit.card", viewLifecycleOwner, FragmentResultForwarder(this, OpenCreditCardAction(this)))
        // Listeners sit on the activity's fragment manager, so results must be set there; a
        // missing success flag reads as false under Bundle.getBoolean.
        requireActivity().supportFragmentManager.setFragmentResultListener("stored.value.request", viewLifecycleOwner) { _, result ->
            StoredValueToggleHandler(this).invoke(result.getBoolean("stored.value.is.success"))
        }
        // Grant results from the "get.grant.request" key are handled by GrantResultListener with
        // this fragment.
        requireActivity().supportFragmentManager.setFragmentResultListener("get.grant.request", viewLifecycleOwner, GrantResultListener(this))
    }

    override fun onStart() {
        super.onStart()
        // Paired with zoomOut in onStop, so the shared zoom state is raised only while this screen
        // is started.
        sharedViewModel.zoomIn()
    }

    override fun onStop() {
        super.onStop()
        sharedViewModel.zoomOut()
    }

}

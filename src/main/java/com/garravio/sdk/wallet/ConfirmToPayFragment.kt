/*
 * Hosts the confirm-to-pay page. onCreate reads the code query parameter from the activity's
 * paymentUrl extra. If a code is found, it starts initWithCodeCoroutine in the page view model's
 * scope; if not, it shows a system error dialog. onViewCreated builds the toolbar and feeds four
 * LiveData values of WalletMethodViewModel into ConfirmToPayScreen. It also routes the other
 * LiveData, and the shared CreditCardViewModel's progress, to observers and progress binders. The
 * page view model is scoped to this fragment but is built from the activity-scoped shared view
 * model's token and user, so the shared one must already hold them. Results for adding a card and
 * for grant and pay requests return through activity fragment manager listeners tied to the view
 * lifecycle.
 */
package com.garravio.sdk.wallet

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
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
import kotlinx.coroutines.launch
import observers.ProgressBinder
import ui.ConfirmToPayScreen
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.PayResultListener
import app.wallet.ui.PayResultObserver
import app.wallet.ui.PaymentStatusObserver
import app.wallet.ui.WalletMethodViewModel
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import app.wallet.ui.initWithCodeCoroutine
import app.wallet.ui.setResultAndFinish
import app.wallet.ui.showErrorDialog

class ConfirmToPayFragment : Fragment() {

    /**
     * Stays null until onViewCreated registers the callback. The safe call in the dialog's click
     * handler tolerates a click made before then.
     */
    var backCallback: OnBackPressedCallback? = null

    val sharedViewModel: CreditCardViewModel by activityViewModels()
    /**
     * The view model is fragment-scoped, but its factory reads the token and user from the
     * activity-scoped sharedViewModel. This happens once, on the first access of
     * confirmToPayViewModel.
     */
    val confirmToPayViewModel: WalletMethodViewModel by viewModels(
        ownerProducer = { this@ConfirmToPayFragment },
        factoryProducer = {
            WalletViewModelFactory(
                requireContext().createRepository(),
                sharedViewModel.getToken(),
                sharedViewModel.getUser()
            )
        }
    )

    /**
     * Read lazily from the hosting activity's intent, so the first access needs the fragment
     * attached. It is null when the activity was started without a paymentUrl string extra.
     */
    val paymentUrl: String? by lazy {
        requireActivity().intent.extras?.getString("paymentUrl")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Example: a URL whose query is ?code=abc yields abc. A URL without that parameter, or no
        // extra at all, yields null and takes the error branch.
        val code = paymentUrl?.let { Uri.parse(it)?.getQueryParameter("code") }

        code?.also {
            // Launched in viewModelScope rather than a fragment scope, so the work outlives view
            // recreation and is cancelled only when the view model is cleared.
            confirmToPayViewModel.viewModelScope.launch { initWithCodeCoroutine(confirmToPayViewModel, it) }
        } ?: run {
            // Without a code the page cannot load. The dialog's action disables backCallback
            // first, so the dispatched back press skips the Cancel result and falls through to the
            // remaining back handlers.
            requireActivity().showErrorDialog(
                description = getString(R.string.error_dialog_system_description),
                onClick = {
                    backCallback?.isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_confirm_to_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<SimpleToolBar>(R.id.confirm_to_pay_toolbar)
        val confirmToPayView = view.findViewById<ComposeView>(R.id.confirm_to_pay_compose)
        val progressLayer = view.findViewById<View>(R.id.confirm_to_pay_progressbar_layer)
        val progressBar = view.findViewById<ProgressBar>(R.id.confirm_to_pay_progressbar)

        // Reapplied each time the view is created, so it overrides whatever another page set on
        // the shared view model in the meantime.
        sharedViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)

        toolbar.setEndIcon(
            R.drawable.icon_common_close,
            requireContext().getColor(R.color.black_100)
        ) {
            // Close goes through the dispatcher, so while backCallback is enabled it ends the
            // wallet with Cancel, just like the system back button.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val toolbarTitle = getString(R.string.confirm_to_pay_title)
        toolbar.setTitle(toolbarTitle)
        toolbar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_100))

        progressBar.setIndeterminateTintList(
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black_800))
        )

        // The composition is disposed when the view tree's lifecycle is destroyed, so the
        // observeAsState subscriptions end with the fragment's view, not with the fragment.
        confirmToPayView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        confirmToPayView.setContent {
            val uiColor by confirmToPayViewModel.dialogEvent.observeAsState(initial = WalletThemeColor())
            val pendingPayment by confirmToPayViewModel.timeoutInfo.observeAsState()
            val methods by confirmToPayViewModel.instalments.observeAsState()
            // This stays false until canRetry emits.
            val canPay by confirmToPayViewModel.canRetry.observeAsState(initial = false)
            // uiColor can still become null if dialogEvent later emits null, hence the fallback.
            // pendingPayment and methods stay null until their LiveData first emit.
            ConfirmToPayScreen(
                uiColor ?: WalletThemeColor(),
                pendingPayment,
                methods,
                canPay,
                SelectInstalmentReference(confirmToPayViewModel),
                SelectMethodReference(confirmToPayViewModel),
                AddCardReference(this@ConfirmToPayFragment),
                OpenStoredValueAddAction(this@ConfirmToPayFragment),
                ConfirmAction(confirmToPayViewModel)
            )
        }

        // Kind 2 opens the payment URL (web payment page), kind 3 the passcode entry for a grant.
        confirmToPayViewModel.instalmentsState.observe(viewLifecycleOwner, PayResultObserver(this, 0))
        confirmToPayViewModel.loading.observe(viewLifecycleOwner, ProgressBinder(progressLayer, 1))
        confirmToPayViewModel.paymentState.observe(viewLifecycleOwner, PayResultObserver(this, 1))
        confirmToPayViewModel.errorCode.observe(viewLifecycleOwner, PayResultObserver(this, 2))
        confirmToPayViewModel.timedOut.observe(viewLifecycleOwner, PayResultObserver(this, 3))

        sharedViewModel.progress.observe(viewLifecycleOwner, ProgressBinder(progressBar, 2))

        // Kept so the error dialog's action can disable it before going back. Back leaves the
        // wallet with Cancel.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Runs only while the callback is enabled and the view lifecycle is at least started.
            // It is removed with the view and re-added on each view creation.
            requireActivity().setResultAndFinish(WalletResultCode.Cancel)
        }

        // A card added from this page reloads the payment methods.
        requireActivity().supportFragmentManager.setFragmentResultListener("add.credit.card", viewLifecycleOwner) { _, result ->
            PaymentStatusObserver(this)(result.getString("add.credit.card.error.message") == null)
        }

        // The activity's fragment manager keeps one listener per key. StoredValueFragment
        // registers the same keys, so whichever view was created last receives these results.
        requireActivity().supportFragmentManager.setFragmentResultListener("get.grant.request", viewLifecycleOwner, PayResultListener(this, 0))
        requireActivity().supportFragmentManager.setFragmentResultListener("pay.request", viewLifecycleOwner, PayResultListener(this, 1))
    }
}

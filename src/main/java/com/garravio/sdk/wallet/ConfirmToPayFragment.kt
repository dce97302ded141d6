package com.garravio.sdk.wallet

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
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
import overlay.ViewVisibilityObserver
import progress.ToolbarProgressObserver
import ui.ConfirmToPayResultAction
import ui.ConfirmToPayScreen
import app.wallet.ui.CreditCardViewModel
import ui.ExchangeCodeCoroutine
import app.wallet.ui.FragmentHelper
import app.wallet.ui.PayResultListener
import app.wallet.ui.PayResultObserver
import ui.WalletBackDialogKt
import app.wallet.ui.WalletMethodViewModel
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.WalletViewModelFactory
import ui.showErrorDialog

class ConfirmToPayFragment : Fragment() {

    /**
     * This is null until onViewCreated sets it. It is disabled before a programmatic back press so
     * that press is not caught by it.
     */
    var backCallback: OnBackPressedCallback? = null

    val sharedViewModel: CreditCardViewModel by activityViewModels()
    val confirmToPayViewModel: WalletMethodViewModel by viewModels(
        ownerProducer = { this@ConfirmToPayFragment },
        factoryProducer = {
            WalletViewModelFactory(
                FragmentHelper.getWalletApiService(requireContext()),
                sharedViewModel.getToken(),
                sharedViewModel.getSessionInfo()
            )
        }
    )

    /**
     * Reads the activity intent once, on first access. It is null when the intent has no extras or
     * no paymentUrl.
     */
    val paymentUrl: String? by lazy {
        requireActivity().intent.extras?.getString("paymentUrl")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For example, "pay?code=A1" yields "A1". A URL without a code yields null and shows the
        // error dialog.
        val code = paymentUrl?.let { Uri.parse(it)?.getQueryParameter("code") }

        code?.also {
            // This runs in the view model's scope, so a view teardown does not cancel it. It still
            // relaunches whenever onCreate runs again.
            confirmToPayViewModel.viewModelScope.launch(block = ExchangeCodeCoroutine(confirmToPayViewModel, it, null))
        } ?: run {
            // With no code the exchange cannot start, so the only way forward is leaving the
            // screen.
            requireActivity().showErrorDialog(
                message = getString(R.string.error_dialog_system_description),
                positiveAction = {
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

        sharedViewModel.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.black_800), false)

        toolbar.setCloseButton(
            R.drawable.icon_common_close,
            requireContext().getColor(R.color.black_100)
        ) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        val toolbarTitle = getString(R.string.confirm_to_pay_title)
        toolbar.setTitle(toolbarTitle)
        toolbar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_100))

        progressBar.setIndeterminateTintList(
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.black_800))
        )

        // The composition is disposed with the view lifecycle, matching the viewLifecycleOwner
        // observers.
        confirmToPayView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        confirmToPayView.setContent {
            val uiColor by confirmToPayViewModel.themeColor.observeAsState(initial = WalletThemeColor())
            val uiState by confirmToPayViewModel.uiState.observeAsState()
            val payCodeBitmap by confirmToPayViewModel.payCode.observeAsState()
            // This stays false until isCurrentMethodAvailable emits.
            val isBarcodeScreen by confirmToPayViewModel.isCurrentMethodAvailable.observeAsState(initial = false)
            ConfirmToPayScreen(
                uiColor,
                uiState,
                payCodeBitmap,
                isBarcodeScreen,
                ReloadPayCodeAction(confirmToPayViewModel),
                TransactionPaymentMethod(confirmToPayViewModel),
                OpenCreditCardAddAction(this@ConfirmToPayFragment),
                OpenStoredValueAddAction(this@ConfirmToPayFragment),
                ConfirmAction(confirmToPayViewModel)
            )
        }

        confirmToPayViewModel.resultEvent.observe(viewLifecycleOwner, PayResultObserver(this, 0))
        confirmToPayViewModel.isLoading.observe(viewLifecycleOwner, ViewVisibilityObserver(progressLayer, 1))
        confirmToPayViewModel.errorEvent.observe(viewLifecycleOwner, PayResultObserver(this, 1))
        confirmToPayViewModel.grantRequestEvent.observe(viewLifecycleOwner, PayResultObserver(this, 2))
        confirmToPayViewModel.payRequestEvent.observe(viewLifecycleOwner, PayResultObserver(this, 3))

        sharedViewModel.isLoading.observe(viewLifecycleOwner, ToolbarProgressObserver(this, toolbar, progressBar))

        FragmentHelper.bindTokenUpdate(this, confirmToPayViewModel, TokenUpdater(sharedViewModel))

        // Kept so the error dialog's action can disable it before going back.
        backCallback = FragmentHelper.addBackPressedCallback(this)

        FragmentHelper.observeWalletActions(this, WalletBackDialogKt(this))
        FragmentHelper.observeWalletResults(this, ConfirmToPayResultAction(this))

        // StoredValueFragment registers the same keys on this activity fragment manager. Whichever
        // registers last receives the results.
        requireActivity().supportFragmentManager.setFragmentResultListener("get.grant.request", viewLifecycleOwner, PayResultListener(this, 0))
        requireActivity().supportFragmentManager.setFragmentResultListener("pay.request", viewLifecycleOwner, PayResultListener(this, 1))
    }

    /**
     * Pushes a new grant into the activity-scoped view model, so other screens sharing it see the
     * updated token.
     */
    private class TokenUpdater(private var receiver: CreditCardViewModel) : (String) -> Unit {
        override fun invoke(grant: String): Unit = receiver.updateToken(grant)
    }
}

package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import app.wallet.ui.BaseResponse
import app.wallet.ui.CardFromWrapperFunction
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.FragmentHelper
import app.wallet.ui.NoReceiveSmsSectionState
import app.wallet.ui.VerifyCodeFieldState
import app.wallet.ui.VerifyCodeScreen
import app.wallet.ui.VerifyCodeViewModel
import com.garravio.sdk.wallet.view.SimpleToolBar

/**
 * Base verify-code screen; subclasses supply the verify view model, the toolbar title and what to
 * do with a successful verify result of type Verify.
 */
abstract class AbstractVerifyFragment<
        Resend : BaseResponse,
        Verify : BaseResponse,
        > : Fragment() {
    /**
     * Scoped to the parent fragment so that this screen and its siblings share one
     * CreditCardViewModel; throws if this fragment is not hosted inside another fragment.
     */
    val viewModel: CreditCardViewModel by viewModels(
        ownerProducer = ::requireParentFragment,
        factoryProducer = ::defaultViewModelProviderFactory
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_verify, container, false)
        val verifyCodeCompose = root.findViewById<ComposeView>(R.id.verify_compose)
        val toolBar = root.findViewById<SimpleToolBar>(R.id.verify_toolbar)
        val progressBar = root.findViewById<ProgressBar>(R.id.verify_progressbar)

        viewModel.setPaymentArgs(
            ContextCompat.getColor(requireContext(), R.color.black_100),
            true
        )

        toolBar.setEndIcon(
            R.drawable.icon_common_close,
            requireContext().getColor(R.color.black_800)
        ) {
            // Routing the close icon through the back dispatcher lets any registered back
            // callbacks run instead of finishing directly.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolBar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_900))

        // Ties the composition to the view lifecycle, so a recreated view gets a fresh composition
        // rather than one bound to the destroyed view.
        verifyCodeCompose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        verifyCodeCompose.setContent {
            val resendState = getVerifyViewModel().resendState.observeAsState()
            val primaryColor = android.graphics.Color.parseColor(resendState.value?.primaryColor)
            val minorColor = android.graphics.Color.parseColor(resendState.value?.minorColor)
            // Title comes from the "param1" argument and is empty when absent; requireArguments()
            // throws if no arguments were set.
            val title = requireArguments().getString("param1") ?: ""
            // Countdown shows 0 until payState emits and is mapped through
            // CardFromWrapperFunction.
            val cardLiveData = Transformations.map(
                viewModel.payState,
                CardFromWrapperFunction()
            ).observeAsState(initial = 0)
            val verifyCodeState = getVerifyViewModel().verifyCodeState.observeAsState(VerifyCodeFieldState())
            val noReceiveSmsSectionState = getVerifyViewModel().noSmsState.observeAsState(NoReceiveSmsSectionState())
            VerifyCodeScreen(
                primaryColor = primaryColor,
                minorColor = minorColor,
                title = title,
                countdown = cardLiveData.value,
                verifyCodeState = verifyCodeState.value,
                noSmsState = noReceiveSmsSectionState.value
            )
        }

        viewModel.cardsState.observe(viewLifecycleOwner,
            Observer { data ->
                val scaffoldResult = data.singleOrNull() ?: return@Observer
                toolBar.setTitle(getScreenTitle(scaffoldResult.card.nickName))
            }
        )
        viewModel.payState.observe(viewLifecycleOwner) {
            it.success {
                // A successful pay result seeds the countdown; a successful resend later resets it
                // with its own limitTimestamp.
                getVerifyViewModel().initialTimeStampState(it.cooldownTimestamp)
            }
        }
        getVerifyViewModel().verifyLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
        }
        getVerifyViewModel().resendResult.observe(viewLifecycleOwner) {
            it.success { data ->
                getVerifyViewModel().initialTimeStampState(data.limitTimestamp)
            }
        }
        getVerifyViewModel().verifyResult.observe(viewLifecycleOwner) {
            it.success { data ->
                handleVerifyData(data)
            }
        }
        getVerifyViewModel().errorEvent.observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), error.toString(), Toast.LENGTH_SHORT).show()
        }
        FragmentHelper.setUpFragment(this)
        FragmentHelper.bindTokenUpdates(this, getVerifyViewModel(), viewModel::updateToken)
        return root
    }

    abstract fun getVerifyViewModel(): VerifyCodeViewModel<Resend, Verify>

    abstract fun getScreenTitle(walletName: String): String

    abstract fun handleVerifyData(data: Verify)

    /**
     * Multiplying by 1000L widens to Long first, so large values cannot overflow Int, e.g. 90
     * gives 90000L.
     */
    fun Int.secondsToMillis(): Long {
        return this * 1000L
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

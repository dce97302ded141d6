/*
 * Base screen for entering a verification code, generic over the resend and verify response types.
 * onCreateView inflates a layout holding a toolbar, a progress bar and a ComposeView, and Compose
 * draws VerifyCodeScreen from LiveData in two places: the subclass's VerifyCodeViewModel and the
 * CreditCardViewModel shared with the activity. The shared theme sets the toolbar title and feeds
 * the screen colours, and the loading flag shows or hides the progress bar. The payState, resend,
 * verify and error streams each go to a SwitchObserver. Subclasses supply the verify view model,
 * the title and the handling of verify data.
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import app.wallet.ui.BaseResponse
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.NoReceiveSMSSectionState
import app.wallet.ui.SwitchObserver
import app.wallet.ui.VerifyCodeFieldState
import app.wallet.ui.VerifyCodeScreen
import app.wallet.ui.VerifyCodeViewModel
import com.garravio.sdk.wallet.view.SimpleToolBar

abstract class AbstractVerifyFragment<
        Resend : BaseResponse,
        Verify : BaseResponse,
        > : Fragment() {
    /**
     * Scoped to the activity, whose fragment manager this screen is added to, so that this screen
     * and the activity share one CreditCardViewModel.
     */
    val viewModel: CreditCardViewModel by viewModels(
        ownerProducer = ::requireActivity,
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
            // The close icon goes through the activity's back dispatcher, so any registered back
            // callbacks run just as they would for a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        toolBar.setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_900))

        // The composition is disposed with the fragment's view lifecycle, the same owner the
        // observers below use, so the screen and its LiveData subscriptions end together.
        verifyCodeCompose.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        verifyCodeCompose.setContent {
            val resendState = getVerifyViewModel().resendState.observeAsState()
            val primaryColor = android.graphics.Color.parseColor(resendState.value?.primaryColor)
            val minorColor = android.graphics.Color.parseColor(resendState.value?.minorColor)
            // requireArguments throws if the fragment was created without arguments; a missing
            // "param1" key gives an empty title instead.
            val title = requireArguments().getString("param1") ?: ""
            // The code length shows 0 until payState emits its verificationCodeValidate.
            val cardLiveData = viewModel.payState.map {
                it.verificationCodeValidate.characterNumbers
            }.observeAsState(initial = 0)
            // Both states start from default instances, so the screen can draw before the view
            // model emits anything.
            val verifyCodeState = getVerifyViewModel().verifyCodeState.observeAsState(VerifyCodeFieldState())
            val noReceiveSmsSectionState = getVerifyViewModel().noSmsState.observeAsState(NoReceiveSMSSectionState())
            VerifyCodeScreen(
                primaryColor = primaryColor,
                minorColor = minorColor,
                title = title,
                codeLength = cardLiveData.value,
                verifyCodeState = verifyCodeState.value,
                noSmsState = noReceiveSmsSectionState.value
            )
        }

        // The theme gives the toolbar title (from the wallet name) and the screen's colours.
        viewModel.cardsState.observe(viewLifecycleOwner) { theme ->
            toolBar.setTitle(getScreenTitle(theme.walletName))
            // Writing theme.color into resendState recomposes the screen with the theme's
            // primaryColor and minorColor.
            getVerifyViewModel().resendState.value = theme.color
        }
        // The settings start the first resend window; each successful resend starts another.
        viewModel.payState.observe(viewLifecycleOwner, SwitchObserver(this, 0))
        // This runs after the other LiveData, so the spinner's visibility always follows the
        // latest verifyLoading value.
        getVerifyViewModel().verifyLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.isVisible = isLoading
        }
        // Each SwitchObserver gets this fragment and a distinct index: 0 for payState, 1 for
        // resend results, 2 for verify results and 3 for errors.
        getVerifyViewModel().resendResult.observe(viewLifecycleOwner, SwitchObserver(this, 1))
        getVerifyViewModel().verifyResult.observe(viewLifecycleOwner, SwitchObserver(this, 2))
        getVerifyViewModel().errorEvent.observe(viewLifecycleOwner, SwitchObserver(this, 3))
        return root
    }

    /**
     * This is called once for each observer and again inside composition, so it must return the
     * same instance every time.
     */
    abstract fun getVerifyViewModel(): VerifyCodeViewModel<Resend, Verify>

    /**
     * This is called again each time cardsState emits, with that theme's wallet name.
     */
    abstract fun getScreenTitle(walletName: String): String

    abstract fun handleVerifyData(data: Verify)

    /**
     * The multiplication uses a Long literal, so the result is computed as a Long and cannot
     * overflow Int; for example, 30 gives 30000L.
     */
    fun Int.secondsToMillis(): Long {
        return this * 1000L
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

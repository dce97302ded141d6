/*
 * Shows the passcode-change screen: a Compose keypad driven by a PasscodeViewModel, plus a
 * toolbar, progress indicators and LiveData observers. The activity-scoped CreditCardViewModel
 * supplies the token and user for the GrantPaymentHandler behind the passcode view model, and its
 * cardsState drives the page through FragmentViewObserver. The keypad reads the colour scheme,
 * pinLength and isAfterChecking from the passcode view model, and sends digit and delete presses
 * back to it. Messages, the settled passcode and state changes from the passcode view model go to
 * observers that act on this fragment.
 */
package com.garravio.sdk.wallet

import android.graphics.Color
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
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.GrantPaymentHandler
import app.wallet.ui.PassCodeKeypad
import app.wallet.ui.TypedObserver
import app.wallet.ui.ModifyPasscodeObserver
import app.wallet.ui.createRepository
import com.garravio.sdk.wallet.view.SimpleToolBar
import observer.FragmentViewObserver
import observers.ProgressBinder

class ModifyPasscodeFragment : Fragment() {
    // Shared with the host activity.
    internal val viewModel by createViewModelLazy(
        CreditCardViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * The factory runs on first access. It reads viewModel's token and user at that moment, so the
     * handler keeps the values current then.
     */
    private val passCodeViewModel by viewModels<PasscodeViewModel<WalletFailure>> {
        viewModelFactory { initializer {
            // Because viewModels resolves it, one PasscodeViewModel lives per fragment across
            // configuration changes and keeps the handler built on first access.
            PasscodeViewModel(
                GrantPaymentHandler(
                    requireContext().createRepository(),
                    viewModel.getToken(),
                    viewModel.getUser()
                )
            )
        } }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_pass_code, container, false)
        val content = rootView.findViewById<View>(R.id.pass_code_page)
        val toolbar = rootView.findViewById<SimpleToolBar>(R.id.pass_code_toolbar)
        val keypadView = rootView.findViewById<ComposeView>(R.id.passcode_compose)
        val progressBar = rootView.findViewById<ProgressBar>(R.id.pass_code_progressbar)
        val progressBarLayer = rootView.findViewById<View>(R.id.passcode_progressbar_layer)

        viewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)
        toolbar.setEndIcon(R.drawable.icon_common_close, requireContext().getColor(R.color.black_100)) {
            // Closing goes through the activity's back dispatcher, so any registered back
            // callbacks run as they would for a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
        // outlive the fragment's view.
        keypadView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        keypadView.setContent {
            val scheme by passCodeViewModel.color.observeAsState()
            // A null or unparsable colour string makes parseColor throw, so the colour LiveData
            // must hold a valid scheme by the first composition.
            val primaryColor = Color.parseColor(scheme?.primaryColor)
            val secondaryColor = Color.parseColor(scheme?.minorColor)
            // While isAfterChecking is false, isNew is true and the label is the new-passcode
            // title; once it turns true, the label switches to the repeat prompt.
            val isNewPassCodeLiveData = passCodeViewModel.isAfterChecking.map { !it }
            val labelLiveData = isNewPassCodeLiveData.map { isNew ->
                val newLabel = getString(R.string.setting_new_passcode_title)
                val repeatLabel = getString(R.string.common_repeat)
                if (isNew) newLabel else repeatLabel
            }
            // The initial value covers the time before the mapped LiveData emits.
            val label = labelLiveData.observeAsState(getString(R.string.setting_new_passcode_title)).value
            // Until pinLength emits, the keypad receives 0.
            val clipLengths = passCodeViewModel.pinLength.observeAsState(initial = 0).value
            PassCodeKeypad(
                label, primaryColor, secondaryColor,
                clipLengths, AppendDigitFunction(passCodeViewModel), RemoveLastAction(passCodeViewModel)
            )
        }

        // requireArguments throws if the fragment was created without arguments; the bundle
        // restores the use case's state before the observers below attach.
        val args = requireArguments()
        passCodeViewModel.useCase.restoreState(args)

        viewModel.cardsState.observe(
            viewLifecycleOwner, FragmentViewObserver(
                this,
                content,
                toolbar,
                progressBar
            )
        )
        passCodeViewModel.isCheckingOrSetting().observe(viewLifecycleOwner, ProgressBinder(progressBarLayer, 4))
        // Three LiveData sources share ModifyPasscodeObserver, told apart only by the integer
        // argument 0, 1 or 2.
        passCodeViewModel.messageLiveData.observe(viewLifecycleOwner, ModifyPasscodeObserver(this, 0))
        passCodeViewModel.message.observe(viewLifecycleOwner, ModifyPasscodeObserver(this, 1))
        passCodeViewModel.settledPasscode.observe(viewLifecycleOwner, ModifyPasscodeObserver(this, 2))
        passCodeViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this))
        return rootView
    }

    companion object
}

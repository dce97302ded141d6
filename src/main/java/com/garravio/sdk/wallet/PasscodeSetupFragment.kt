package com.garravio.sdk.wallet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.garravio.sdk.wallet.view.SimpleToolBar
import app.wallet.ui.CardInputViewModel
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.PassCodeKeypad
import app.wallet.ui.PasscodeBiometricAction
import core.R
import app.wallet.ui.TokenUpdater
import app.wallet.ui.TypedObserver
import app.wallet.ui.createRepository
import app.wallet.ui.navigateWithStrategy
import app.wallet.ui.showPasscodeError
import observer.FragmentViewObserver
import observers.ProgressBinder

/**
 * Two-step passcode entry, first set and then confirm. Success replaces the stack with
 * WalletFragment.
 */
class PasscodeSetupFragment : Fragment() {

    internal val cardViewModel: CreditCardViewModel by activityViewModels()

    /**
     * Scoped to this fragment. The factory reads cardViewModel's token and user when the model is
     * first created.
     */
    private val viewModel: PasscodeViewModel<WalletError> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            viewModelFactory { initializer {
                PasscodeViewModel(
                    CardInputViewModel<EmptyResponse>(
                        requireContext().createRepository(),
                        cardViewModel.getToken(),
                        cardViewModel.getUser(),
                        0
                    )
                )
            } }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_pass_code, container, false)
        val page = root.findViewById<View>(R.id.pass_code_page)
        val toolbar = root.findViewById<SimpleToolBar>(R.id.pass_code_toolbar)
        val composeView = root.findViewById<ComposeView>(R.id.passcode_compose)
        val progressBar = root.findViewById<ProgressBar>(R.id.pass_code_progressbar)
        val progressLayer = root.findViewById<View>(R.id.passcode_progressbar_layer)

        cardViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)

        toolbar.setEndIcon(R.drawable.icon_common_close, requireContext().getColor(R.color.black_100)) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // The composition follows the view's lifecycle, so it is rebuilt with each new view.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val colorState by viewModel.color.observeAsState()
            val primary   = Color.parseColor(colorState?.primaryColor)
            val secondary = Color.parseColor(colorState?.minorColor)

            // Before the first entry is checked (or before the step has emitted), the title is the
            // setup title. After it, the title asks for confirmation.
            val title by viewModel.isAfterChecking.map { conf ->
                if (conf) getString(R.string.confirm_your_passcode_title) else getString(R.string.setting_your_passcode_title)
            }.observeAsState(getString(R.string.setting_your_passcode_title))

            // The keypad gets only the digit count, starting at 0, never the digits themselves.
            val currentLength by viewModel.pinLength.observeAsState(0)
            PassCodeKeypad(
                title = title,
                primaryColor = primary,
                secondaryColor = secondary,
                count = currentLength,
                onAppend = { digit->
                    viewModel.appendDigit(digit)
                },
                removeLast = {
                    viewModel.deleteLastDigit()
                },
            )
        }

        cardViewModel.cardsState.observe(viewLifecycleOwner, FragmentViewObserver(this, page, toolbar, progressBar))
        viewModel.isCheckingOrSetting().observe(viewLifecycleOwner, ProgressBinder(progressLayer, 5))

        // Each settled passcode (the set call succeeded) shows the toast and navigates again; the
        // other steps emit null.
        viewModel.settledPasscode.observe(viewLifecycleOwner){
            if (it != null) {
                Toast.makeText(requireContext(),"Passcode Set Success",Toast.LENGTH_LONG).show()
                navigateToWallet()
            }
        }

        // A rejected passcode shows its dialog; PasscodeInvalid lists the rules of the settings.
        viewModel.message.observe(viewLifecycleOwner) {
            requireActivity().showPasscodeError(it, cardViewModel.payState.value?.passcodeValidate)
        }

        viewModel.messageLiveData.observe(viewLifecycleOwner, TypedObserver(TokenUpdater(cardViewModel)))
        viewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this))

        return root
    }

    fun navigateToWallet(){
        requireActivity().navigateWithStrategy(WalletFragment(), strategyTag = NavigationMode.PopStackAndAdd)
    }

    /**
     * Biometric unlock was turned on with the new passcode: on to the wallet.
     */
    fun onBiometricSuccess() = navigateToWallet()

    /**
     * Tries turning biometric unlock on again with the passcode just set.
     */
    fun retry() {
        viewModel.settledPasscode.value?.let { PasscodeBiometricAction(this, it)() }
    }

    /**
     * Biometric unlock was declined: on to the wallet.
     */
    fun reload() = navigateToWallet()

    /**
     * The dialog of a biometric setup that could not start was closed: on to the wallet.
     */
    fun onPasscodeDismissed() = navigateToWallet()

    /**
     * The device cannot take biometric unlock now: on to the wallet.
     */
    fun onBiometricsUnavailable() = navigateToWallet()

}

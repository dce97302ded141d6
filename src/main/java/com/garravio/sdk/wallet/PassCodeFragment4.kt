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
import binders.VisibilityBinder
import com.garravio.sdk.wallet.view.SimpleToolBar
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.PassCodeKeypad
import core.R
import app.wallet.ui.WalletRemoteSource
import core.callSmsDialog
import core.fragmentHandle
import core.getWalletRepo
import core.navigate
import factory.ViewModelFactory
import observer.FragmentViewObserver

/**
 * Two-step passcode entry, first set and then confirm. Success replaces the stack with
 * WalletFragment.
 */
class PassCodeFragment4 : Fragment() {

    private val cardViewModel: CreditCardViewModel by activityViewModels()

    /**
     * Scoped to this fragment. The factory reads cardViewModel.token and user when the model is
     * first created.
     */
    private val viewModel: CardInputViewModel<WalletError> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            ViewModelFactory(
                WalletRemoteSource(
                    getWalletRepo(requireContext()),
                    cardViewModel.token,
                    cardViewModel.user
                )
            )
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
            val colorState by viewModel.themeColor.observeAsState()
            val primary   = Color.parseColor(colorState?.primaryColor)
            val secondary = Color.parseColor(colorState?.minorColor)

            // While confirming is false or has not emitted yet, the title is the setup title. When
            // it is true, the title asks for confirmation.
            val title by viewModel.confirming.map { conf ->
                if (conf) getString(R.string.confirm_your_passcode_title) else getString(R.string.setting_your_passcode_title)
            }.observeAsState(getString(R.string.setting_your_passcode_title))

            // The keypad gets only the digit count, starting at 0, never the digits themselves.
            val currentLength by viewModel.currentLength.observeAsState(0)
            PassCodeKeypad(
                title = title,
                primary = primary,
                minor = secondary,
                length = currentLength,
                onAppend = { digit->
                    viewModel.appendDigit(digit)
                },
                onClear = {
                    viewModel.removeLast()
                },
            )
        }

        cardViewModel.cardsState.observe(viewLifecycleOwner, FragmentViewObserver(this, page, toolbar, progressBar))
        viewModel.loading.observe(viewLifecycleOwner, VisibilityBinder(progressLayer, 5))

        // Each success emission shows the toast and navigates again.
        viewModel.success.observe(viewLifecycleOwner){
            Toast.makeText(requireContext(),"Passcode Set Success",Toast.LENGTH_LONG).show()
            navigateToWallet()
        }

        viewModel.error.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
        }

        viewModel.message.observe(viewLifecycleOwner){
            Toast.makeText(requireContext(),it,Toast.LENGTH_LONG).show()
        }

        callSmsDialog()
        fragmentHandle(viewModel, cardViewModel::updateToken)

        return root
    }

    fun navigateToWallet(){
        requireActivity().navigate(WalletFragment(), strategy = NavigationMode.PopStackAndAdd)
    }

}

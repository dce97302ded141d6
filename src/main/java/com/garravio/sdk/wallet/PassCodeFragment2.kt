package com.garravio.sdk.wallet

import android.graphics.Color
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
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Transformations
import backpress.BackCallbackObserver
import com.garravio.sdk.wallet.view.SimpleToolBar
import factory.ViewModelFactory
import screenstate.ScreenStateRef
import visibility.ViewStateObserver
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.ManagedViewModel
import app.wallet.ui.ObserverAdapter
import app.wallet.ui.PassCodeKeypad
import app.wallet.ui.PasscodeOperation
import walletkit.PasscodeTitleMapper
import app.wallet.ui.StringResources
import walletkit.addBackPressedCallback
import walletkit.bindPasscodeViewModel
import walletkit.createWalletRepository

internal class PassCodeFragment2 : Fragment() {

    private val walletViewModel: CreditCardViewModel by activityViewModels()


    /**
     * Scoped to the activity's ViewModelStore, so this instance is shared with the activity's
     * other fragments.
     */
    private val dataViewModel: ManagedViewModel by createViewModelLazy(
        ManagedViewModel::class,
        { requireActivity().viewModelStore }
    )

    /**
     * Built on first access. The token and user are read from the activity-scoped walletViewModel
     * at that moment. requireContext throws if the fragment is not attached.
     */
    private val stateViewModel: PasscodeViewModel<PasscodeFlow> by viewModels {
        val repository = createWalletRepository(requireContext())
        ViewModelFactory(
            PasscodeOperation(
                repository,
                walletViewModel.getToken(),
                walletViewModel.getUser()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(LayoutIds.fragment_pass_code, container, false)

        val background = view.findViewById<View>(IdRes.pass_code_page)
        val toolbar = view.findViewById<SimpleToolBar>(IdRes.pass_code_toolbar)
        val keyPadCompose = view.findViewById<ComposeView>(IdRes.passcode_compose)
        val progress = view.findViewById<ProgressBar>(IdRes.pass_code_progressbar)
        val progressMask = view.findViewById<View>(IdRes.passcode_progressbar_layer)

        walletViewModel.setPaymentArgs(
            color = ContextCompat.getColor(requireContext(), ColorIds.black_800),
            isShowBackground = false
        )

        // Close goes through the back dispatcher, so the callback registered below handles it just
        // like a system back press.
        toolbar.setEndIcon(
            icon = DrawableIds.icon_common_close,
            tint = requireContext().getColor(ColorIds.black_100),
            clickListener = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        )

        keyPadCompose.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val color = stateViewModel.color.observeAsState().value
                val primaryColor =
                    Color.parseColor(color?.primaryColor)
                val secondaryColor =
                    Color.parseColor(color?.minorColor)
                // The title shows the set-your-passcode string until isConfirmStep emits.
                val title = Transformations.map(
                    stateViewModel.isConfirmStep,
                    PasscodeTitleMapper(this@PassCodeFragment2)
                ).observeAsState(requireContext().getString(StringResources.setting_your_passcode_title))
                // The dot count is 0 until currentLength emits.
                val theCount = stateViewModel.currentLength.observeAsState(0).value
                PassCodeKeypad(
                    title = title.value,
                    primaryColor = primaryColor,
                    secondaryColor = secondaryColor,
                    count = theCount,
                    pageState = PageState(viewModel = stateViewModel),
                    removeLast = RemoveLastRef(stateViewModel)
                )
            }
        }

        // requireArguments throws if the fragment was created without arguments.
        stateViewModel.passcodeArgs.load(requireArguments())
        // All observers use viewLifecycleOwner, so they detach when the view is destroyed, not
        // when the fragment is.
        walletViewModel.screenState.observe(
            viewLifecycleOwner,
            ScreenStateRef(this, background, toolbar, progress)
        )
        stateViewModel.resetCountdown().observe(viewLifecycleOwner, ViewStateObserver(progressMask, 3))

        stateViewModel.messageLiveData.observe(
            viewLifecycleOwner, ObserverAdapter(
                prop = this,
                index = 0,
            )
        )

        stateViewModel.resultLiveData.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                prop = this,
                index = 1
            )
        )


        // The callback must exist before BackCallbackObserver is built, because the observer takes
        // it as an argument.
        val callback = addBackPressedCallback()
        stateViewModel.backPressState.observe(
            viewLifecycleOwner,
            BackCallbackObserver(this, callback)
        )

        // UpdateTokenRef passes each new token back to the activity-scoped walletViewModel.
        bindPasscodeViewModel(
            this,
            stateViewModel,
            UpdateTokenRef(walletViewModel)
        )

        return view
    }

    /**
     * Forwards a token string to CreditCardViewModel.updateToken.
     */
    class UpdateTokenRef(val receiver: CreditCardViewModel) :
        Function1<String, Unit> {
        override fun invoke(p1: String) {
            receiver.updateToken(p1)
        }
    }
}

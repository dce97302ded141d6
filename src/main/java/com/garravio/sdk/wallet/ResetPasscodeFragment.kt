/*
 * Shows the passcode keypad screen for setting a passcode: an inflated layout with a Compose
 * keypad inside it. The activity-scoped CreditCardViewModel supplies the token, the user and the
 * card state. A fragment-scoped PasscodeViewModel holds the digits, colours, progress and
 * messages. onCreateView wires the keypad to that view model, restores its state from the fragment
 * arguments, and binds every observer to the view lifecycle.
 */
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
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.map
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import backpress.BackCallbackObserver
import com.garravio.sdk.wallet.view.SimpleToolBar
import observer.FragmentViewObserver
import observers.ProgressBinder
import app.wallet.ui.BackPressPopOrReplaceLambda
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.ManagedViewModel
import app.wallet.ui.ObserverAdapter
import app.wallet.ui.PassCodeKeypad
import app.wallet.ui.PasscodeOperation
import app.wallet.ui.PasscodeTitleFunction
import app.wallet.ui.StringResources
import app.wallet.ui.TypedObserver
import app.wallet.ui.createRepository

internal class ResetPasscodeFragment : Fragment() {

    internal val walletViewModel: CreditCardViewModel by activityViewModels()


    internal val dataViewModel: ManagedViewModel by createViewModelLazy(
        ManagedViewModel::class,
        { requireActivity().viewModelStore }
    )

    /**
     * The view model is built lazily on first access, so requireContext and walletViewModel are
     * read only then. At that moment the factory binds PasscodeOperation to the repository and to
     * the current token and user.
     */
    private val stateViewModel: PasscodeViewModel<WalletError> by viewModels {
        val repository = requireContext().createRepository()
        viewModelFactory { initializer {
            PasscodeViewModel(
                PasscodeOperation(
                    repository,
                    walletViewModel.getToken(),
                    walletViewModel.getUser()
                )
            )
        } }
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

        // Asks the shared view model for a black_800 status bar with isLightStatusBar false while
        // this screen shows.
        walletViewModel.setPaymentArgs(
            statusBarColor = ContextCompat.getColor(requireContext(), ColorIds.black_800),
            isLightStatusBar = false
        )

        // The close icon goes through the back dispatcher rather than finishing directly, so it
        // takes the same path as the back callback registered below.
        toolbar.setEndIcon(
            icon = DrawableIds.icon_common_close,
            color = requireContext().getColor(ColorIds.black_100),
            callback = {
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
                // The title shows the set-your-passcode string until isAfterChecking emits.
                val title = stateViewModel.isAfterChecking.map {
                    PasscodeTitleFunction<Boolean, String>(this@ResetPasscodeFragment).apply(it) as String
                }.observeAsState(requireContext().getString(StringResources.setting_your_passcode_title))
                // count stays 0 until pinLength first emits.
                val theCount = stateViewModel.pinLength.observeAsState(0).value
                // Key presses go through AppendDigitFunction and deletes through RemoveLastRef.
                // Both are bound to the same stateViewModel, so the entered digits live there and
                // outlast recomposition.
                PassCodeKeypad(
                    title = title.value,
                    primaryColor = primaryColor,
                    secondaryColor = secondaryColor,
                    count = theCount,
                    onAppend = AppendDigitFunction(stateViewModel),
                    removeLast = RemoveLastRef(stateViewModel)
                )
            }
        }

        // Restores the operation's state before any observer is attached. requireArguments throws
        // if the fragment was created without arguments.
        stateViewModel.useCase.restoreState(requireArguments())
        walletViewModel.cardsState.observe(
            viewLifecycleOwner,
            FragmentViewObserver(this, background, toolbar, progress)
        )
        stateViewModel.isCheckingOrSetting().observe(viewLifecycleOwner, ProgressBinder(progressMask, 3))

        // One adapter type serves both message streams: messageLiveData gets kind 0 and message
        // gets kind 1.
        stateViewModel.messageLiveData.observe(
            viewLifecycleOwner, ObserverAdapter(
                owner = this,
                kind = 0,
            )
        )

        stateViewModel.message.observe(
            viewLifecycleOwner,
            ObserverAdapter(
                owner = this,
                kind = 1
            )
        )


        // The callback must exist before BackCallbackObserver is built, because the observer takes
        // it as an argument. Back on this screen goes through BackPressPopOrReplaceLambda.
        val callback = object : OnBackPressedCallback(true) {
            // Each press builds a fresh BackPressPopOrReplaceLambda from this fragment and the
            // callback itself.
            override fun handleOnBackPressed() = BackPressPopOrReplaceLambda(this@ResetPasscodeFragment, this)()
        }
        // The callback is registered with viewLifecycleOwner, so the dispatcher drops it when the
        // view is destroyed, and a re-created view adds a new one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        // BackCallbackObserver receives the same callback object that was registered above, and it
        // is called whenever settledPasscode emits.
        stateViewModel.settledPasscode.observe(
            viewLifecycleOwner,
            BackCallbackObserver(this, callback)
        )

        // A token failure (LoginTokenStatus) shows the shared error dialog.
        stateViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this))

        return view
    }
}

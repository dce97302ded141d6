/*
 * Shows a frameless, non-cancelable two-button dialog whose title and description come from string
 * resources, sized in onStart to 80% of the screen width. All observers and click listeners go
 * through ObserverDispatcher or ClickDispatcher, each given this fragment and an index that picks
 * the handler. Two view models are scoped to the host activity and shared with it. The
 * code-sending model is scoped to this dialog and built from the token and user held by the
 * activity's model. Android calls onCreate before onCreateView, so the style and the cancelable
 * flag are set before the view exists.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.BaseResponse
import app.wallet.ui.CardInputViewModel
import app.wallet.ui.ClickDispatcher
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.ManagedViewModel
import app.wallet.ui.ObserverDispatcher
import app.wallet.ui.SendCodeViewModel
import app.wallet.ui.StringResources
import app.wallet.ui.StyleResources
import app.wallet.ui.createRepository

class ForgetVerifyDialogFragment : DialogFragment() {

    internal var dialogCallbacks: AuthorizationScene? = null

    /**
     * Shared with the host activity, so the token, the user and the cards state used here come
     * from the activity's instance.
     */
    internal val walletViewModel: CreditCardViewModel by activityViewModels()

    /**
     * The owner lambda returns the activity, so this gives the same instance other fragments of
     * that activity get.
     */
    internal val paymentViewModel by viewModels<ManagedViewModel>({ requireActivity() })

    /**
     * Owned by this dialog, which is added to the activity's fragment manager and has no parent
     * fragment. Token and user are read from the activity's model once, when the factory runs.
     */
    internal val verifyViewModel: SendCodeViewModel<EmptyResponse> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            val grantRepository = requireContext().createRepository()
            val token = walletViewModel.getToken()
            val user = walletViewModel.getUser()
            val repo = CardInputViewModel<BaseResponse>(grantRepository, token, user, 3)
            viewModelFactory { initializer { SendCodeViewModel(repo) } }
        }
    )

    /**
     * Set in onCreateView, so the lazy views below must not be read before that call, or lateinit
     * throws.
     */
    private lateinit var root: View

    /**
     * Each lookup runs once, on first access, against root and is then cached.
     */
    private val titleView by lazy { root.findViewById<TextView>(IdRes.title) }
    private val descriptionView by lazy { root.findViewById<TextView>(IdRes.description) }
    internal val positiveButton by lazy { root.findViewById<TextView>(IdRes.dialog_positive_btn) }
    internal val negativeButton by lazy { root.findViewById<TextView>(IdRes.dialog_negative_btn) }
    internal val progressBar by lazy { root.findViewById<ProgressBar>(IdRes.dialog_verify_sms_progressbar) }

    @JvmField
    var cancelable = false
    var resultListener: ((DialogType) -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because DialogFragment puts the returned view into its dialog
        // itself.
        root = inflater.inflate(LayoutIds.dialog_left_right_btn, container, false)
        titleView.text = getString(StringResources.forget_verify_dialog_title)
        descriptionView.text = getString(StringResources.forget_verify_dialog_desc)
        // The theme colours the buttons; a sent code opens ForgotPasscodeFragment; a failed send
        // goes to resultListener. Each of the last two closes the dialog.
        walletViewModel.cardsState.observe(viewLifecycleOwner, ObserverDispatcher(this, 0))
        // The positive button sends the code; the negative one closes the dialog.
        positiveButton.setOnClickListener(ClickDispatcher(this, 0))
        negativeButton.setOnClickListener(ClickDispatcher(this, 1))
        // These observers are tied to the view's lifecycle, so they stop when the view is
        // destroyed.
        verifyViewModel.loading.observe(viewLifecycleOwner, ObserverDispatcher(this, 1))
        verifyViewModel.sendResult.observe(viewLifecycleOwner, ObserverDispatcher(this, 2))
        verifyViewModel.error.observe(viewLifecycleOwner, ObserverDispatcher(this, 3))

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame, which leaves the look to the custom
        // style.
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleResources.CustomDialogFragment)
        // Back presses and outside taps do not close the dialog, so it closes through its
        // handlers.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // On a screen 1080 pixels wide this gives 864 pixels, and the height wraps the content.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.8).toInt() // 80% of screen width
        // If either the dialog or its window is null, the layout stays as it is.
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        internal const val DEFAULT_FLAGS = 0
    }
}

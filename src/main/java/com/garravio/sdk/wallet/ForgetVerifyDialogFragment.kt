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
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.FrontendClient
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.ManagedViewModel
import app.wallet.ui.SendCodeViewModel
import app.wallet.ui.StringResources
import app.wallet.ui.StyleResources
import app.wallet.ui.WalletRemoteSource
import viewmodel.ViewModelFactory

class ForgetVerifyDialogFragment : DialogFragment() {

    internal var dialogCallbacks: AuthorizationScene? = null

    private val walletViewModel: CreditCardViewModel by activityViewModels()

    private val paymentViewModel by viewModels<ManagedViewModel>({ requireActivity() })

    /**
     * Owned by the parent fragment, so it outlives this dialog and requireParentFragment throws
     * when there is no parent. Token and user are read from the activity's model once, when the
     * factory runs.
     */
    private val verifyViewModel: SendCodeViewModel<EmptyResponse> by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = {
            val grantRepository = FrontendClient.getRepository(requireContext())
            val token = walletViewModel.getToken()
            val user = walletViewModel.getUser()
            val repo = WalletRemoteSource(grantRepository, token, user)
            ViewModelFactory(repo)
        }
    )

    private lateinit var root: View

    /**
     * Views are looked up on first use, so none may be touched before root is assigned in
     * onCreateView.
     */
    private val titleView by lazy { root.findViewById<TextView>(IdRes.title) }
    private val descriptionView by lazy { root.findViewById<TextView>(IdRes.description) }
    private val positiveButton by lazy { root.findViewById<TextView>(IdRes.dialog_positive_btn) }
    private val negativeButton by lazy { root.findViewById<TextView>(IdRes.dialog_negative_btn) }
    private val progressBar by lazy { root.findViewById<ProgressBar>(IdRes.dialog_verify_sms_progressbar) }

    @JvmField
    var cancelable = false
    var resultListener: ((DialogType) -> Unit)? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(LayoutIds.dialog_left_right_btn, container, false)
        titleView.text = getString(StringResources.forget_verify_dialog_title)
        descriptionView.text = getString(StringResources.forget_verify_dialog_desc)
        // On a card loading error the listener is dropped, so later send results reach no one.
        walletViewModel.cardsState.observe(viewLifecycleOwner) { cardDataState ->
            when (cardDataState) {
                is CardDataState.Loaded -> { }
                CardDataState.Loading -> { }
                is CardDataState.Error -> { resultListener = null }
            }
        }
        positiveButton.setOnClickListener {
            verifyViewModel.sendAuthCode(isForgetPassword = true)
        }
        negativeButton.setOnClickListener {
            resultListener?.invoke(DialogType.Cancel)
            dismiss()
        }

        verifyViewModel.loading.observe(viewLifecycleOwner) { loading ->
            loading?.also {
                progressBar.visibility = when (it) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                // Back and outside taps are blocked only while sending; once loading ends the
                // dialog becomes cancelable, overriding the false set in onCreate.
                isCancelable = !it
            }
        }

        verifyViewModel.sendResult.observe(viewLifecycleOwner) { result ->
            result?.also {
                val smsNextStep = VerifyResendTag.valueOf(it.nextStep)
                // Uses the stored resend counter for this step, else the step's initial value;
                // with no next step the counter is 0.
                val counter = smsNextStep?.let {
                    verifyViewModel.getResendCounter(it) ?: smsNextStep.initResendCounter
                } ?: 0
                resultListener?.invoke(DialogType.SendSuccess(nextStep = smsNextStep, resendCounter = counter))
                dismiss()
            }
        }

        verifyViewModel.error.observe(viewLifecycleOwner) { dialogData ->
            if (dialogData is DialogData) {
                // Dismissal waits for the callback handed to showDialogData.
                dialogCallbacks?.showDialogData(dialogData) { dismiss() }
            }
        }

        // Refreshed access tokens are passed on to the activity's wallet model.
        FrontendClient.setAccessTokenObserver(this, verifyViewModel, walletViewModel::updateToken)

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleResources.CustomDialogFragment)
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists; e.g. 1080 px wide gives 864 px.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.8).toInt() // 80% of screen width
        dialog?.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        internal const val DEFAULT_FLAGS = 0
    }
}

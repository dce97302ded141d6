package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DuplicateLoginObserver
import app.wallet.ui.createRepository
import core.R
import app.wallet.ui.SendCodeViewModel
import repository.LoginVerifyRepository

/**
 * Modal dialog of the duplicate-login check: the positive button sends a code by opening a login
 * intent, the negative one reports the check as failed through dialogCallback. A sent code opens
 * DuplicatedVerifyFragment and closes the dialog.
 */
class VerifySmsDialogFragment : DialogFragment() {

    private lateinit var root: View

    private val cardViewModel: CreditCardViewModel by activityViewModels()

    /**
     * Scoped to this dialog, so its state goes with it. The factory reads cardViewModel.config.token
     * (the multipass token) when the model is first created.
     */
    private val sendCodeViewModel: SendCodeViewModel<LoginIntentData> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            val source = LoginVerifyRepository(
                requireContext().createRepository(),
                cardViewModel.config.token
            )
            viewModelFactory { initializer { SendCodeViewModel(source) } }
        }
    )

    /**
     * These lookups need root, so they must not be touched before onCreateView has inflated it.
     */
    internal val description: TextView by lazy { root.findViewById(R.id.description) }
    internal val positiveButton: TextView by lazy { root.findViewById(R.id.dialog_positive_btn) }
    internal val negativeButton: TextView by lazy { root.findViewById(R.id.dialog_negative_btn) }
    internal val progressBar: ProgressBar by lazy { root.findViewById(R.id.dialog_verify_sms_progressbar) }

    /**
     * When this is null, the negative button does nothing. It does not dismiss the dialog by itself.
     */
    var dialogCallback: ((DialogType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //  Root view
        root = inflater.inflate(R.layout.dialog_up_down, container, false)

        // The theme colours the dialog and names the wallet in the description.
        cardViewModel.cardsState.observe(viewLifecycleOwner, DuplicateLoginObserver(this, 0))

        positiveButton.setOnClickListener {
            sendCodeViewModel.sendCode()
        }

        negativeButton.setOnClickListener {
            dialogCallback?.invoke(DialogType.UserVerifyFail)

        }

        sendCodeViewModel.loading.observe(viewLifecycleOwner, DuplicateLoginObserver(this, 1))

        // A login intent opens DuplicatedVerifyFragment; a failure goes to dialogCallback. Both
        // close the dialog.
        sendCodeViewModel.sendResult.observe(viewLifecycleOwner, DuplicateLoginObserver(this, 2))

        sendCodeViewModel.error.observe(viewLifecycleOwner, DuplicateLoginObserver(this, 3))

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  Disable click outside
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
        // Back presses and outside taps cannot close the dialog, so only the buttons or a send
        // result end it.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()

        //  Set the width of the dialog
        val displayMetrics = resources.displayMetrics
        val displayWidth = displayMetrics.widthPixels
        // The dialog takes 80% of the screen width, for example 1080 px gives 864 px. The height
        // follows the content.
        val dialogWindowWidth = (displayWidth * 0.8).toInt()
        dialog?.window?.setLayout(dialogWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

}

package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.wallet.ui.CreditCardViewModel
import core.R
import app.wallet.ui.SendCodeViewModel
import core.fragmentHandle
import core.getWalletRepo
import factory.ViewModelFactory
import app.session.WalletPaymentHelper

/**
 * Modal dialog that reports button taps through dialogCallback and closes itself once sendResult
 * gives a non-null token.
 */
class VerifySmsDialogFragment : DialogFragment() {

    private lateinit var root: View

    private val cardViewModel: CreditCardViewModel by activityViewModels()

    /**
     * Scoped to this dialog, so its state goes with it. The factory reads cardViewModel.config.id
     * when the model is first created.
     */
    private val sendCodeViewModel: SendCodeViewModel<LoginIntentData> by viewModels(
        ownerProducer = { this },
        factoryProducer = {
            ViewModelFactory(
                WalletPaymentHelper(
                    getWalletRepo(requireContext()),
                    cardViewModel.config.id
                )
            )
        }
    )

    /**
     * These lookups need root, so they must not be touched before onCreateView has inflated it.
     */
    private val description: TextView by lazy { root.findViewById(R.id.description) }
    private val positiveButton: TextView by lazy { root.findViewById(R.id.dialog_positive_btn) }
    private val negativeButton: TextView by lazy { root.findViewById(R.id.dialog_negative_btn) }
    private val progressBar: ProgressBar by lazy { root.findViewById(R.id.dialog_verify_sms_progressbar) }

    /**
     * When this is null, taps do nothing. Neither button dismisses the dialog by itself.
     */
    var dialogCallback: ((DialogType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //  Root view
        root = inflater.inflate(R.layout.dialog_up_down, container, false)

        cardViewModel.cardsState.observe(viewLifecycleOwner) {
            when (it) {
                is CreditCardState.RequiredSmsFailure -> {
                    description.text = it.prompt
                }

                else -> {
                }
            }
        }

        positiveButton.setOnClickListener {
            dialogCallback?.invoke(DialogType.POSITIVE_BUTTON)
        }

        negativeButton.setOnClickListener {
            dialogCallback?.invoke(DialogType.NEGATIVE_BUTTON)

        }

        sendCodeViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        sendCodeViewModel.sendResult.observe(viewLifecycleOwner) { result ->
            result?.let {
                // Null results are ignored. Only a real token closes the dialog and is passed on.
                this.dismiss()
                cardViewModel.updateToken(it)
            }
        }

        sendCodeViewModel.error.observe(viewLifecycleOwner) { errorMessage ->
            if (errorMessage.isNotEmpty()) {
                Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            }
        }

        fragmentHandle(sendCodeViewModel, cardViewModel::updateToken)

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

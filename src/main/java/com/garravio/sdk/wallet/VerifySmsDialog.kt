package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import viewmodel.ViewModelFactory
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.FragmentHelper
import walletcore.R
import app.wallet.ui.SendCodeViewModel
import walletcore.SmsVerifyData
import app.wallet.ui.WalletRemoteSource

class VerifySmsDialog : DialogFragment() {

  private lateinit var root: View

  /**
   * Scoped to the activity, so the host and other fragments share this view model and see every
   * value posted to its result.
   */
  private val walletViewModel: CreditCardViewModel by createViewModelLazy(
    CreditCardViewModel::class,
    { requireActivity().viewModelStore },
    { requireActivity().defaultViewModelProviderFactory }
  )

  /**
   * Built on first use, which is inside onCreateView, so it takes the token and config present
   * then; later token changes arrive through observeTokenUpdate below.
   */
  private val smsViewModel: SendCodeViewModel<SmsVerifyData> by viewModels {
    ViewModelFactory(
      WalletRemoteSource(
        FragmentHelper.createApiService(requireContext()),
        walletViewModel.token(),
        walletViewModel.config(),
        1
      )
    )
  }

  private val descriptionView by lazy { root.findViewById<TextView>(R.id.description) }

  private val positiveButton by lazy { root.findViewById<TextView>(R.id.dialog_positive_btn) }

  private val negativeButton by lazy { root.findViewById<TextView>(R.id.dialog_negative_btn) }

  private val progressBar by lazy {
    root.findViewById<ProgressBar>(R.id.dialog_verify_sms_progressbar)
  }

  var resultListener: ((DialogType) -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    root = inflater.inflate(R.layout.dialog_up_down, container, false)
    // Only a success holding TriggerSend starts a send. SmsSent written back below also reaches
    // this observer but sends nothing. Any failure closes the dialog.
    walletViewModel.result.observe(viewLifecycleOwner, Observer { result ->
      result.fold(
        {
          if (it is TriggerSend) {
            smsViewModel.send(it.paymentData.sendCodeRequest)
          }
        },
        { dismiss() }
      )
    })
    // The listener runs before dismiss; with no listener set the button only closes the dialog.
    positiveButton.setOnClickListener {
      resultListener?.invoke(DialogType.POSITIVE)
      dismiss()
    }
    negativeButton.setOnClickListener {
      resultListener?.invoke(DialogType.NEGATIVE)
      dismiss()
    }
    smsViewModel.isLoading.observe(
      viewLifecycleOwner, Observer { isLoading -> progressBar.isVisible = isLoading })
    smsViewModel.response.observe(viewLifecycleOwner, Observer { response ->
      response.fold(
        { walletViewModel.result.value = Result.success(SmsSent) },
        {
          walletViewModel.result.value = Result.failure(Throwable("sms send error"))
          dismiss()
        }
      )
    })
    smsViewModel.errors.observe(viewLifecycleOwner, Observer { throwable ->
      root.showSnackbar(throwable.cause)
    })
    FragmentHelper.observeTokenUpdate(this, smsViewModel, walletViewModel::updateToken)
    return root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
    // Back and outside touches cannot close it; only the buttons or a failed result do.
    isCancelable = false
  }

  override fun onStart() {
    super.onStart()
    // The dialog takes 80% of screen width, e.g. 1080 px gives 864 px.
    val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
    dialog?.window?.setLayout(width, WRAP_CONTENT)
  }

  companion object {
    const val DEFAULT_FLAG = 0
  }
}

/*
 * Shows a fixed-width dialog that sends an SMS verification code. The sending view model is built
 * from a repository plus the token and user of the activity-scoped CreditCardViewModel, so that
 * shared model must already hold them when the dialog first builds its view. onCreateView assigns
 * root before anything else, because every lazy view lookup reads it. Observers and button
 * listeners, each built with its own numbered mode, then drive the UI, and resultListener is set
 * by whoever opens the dialog.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.BaseResponse
import app.wallet.ui.CardInputViewModel
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.EmptyResponse
import app.wallet.ui.SheetButtonListener
import app.wallet.ui.VerifySmsObserver
import app.wallet.ui.createRepository
import walletcore.R
import app.wallet.ui.SendCodeViewModel

class VerifySmsDialog : DialogFragment() {

  private lateinit var root: View

  /**
   * Scoped to the host activity, so this dialog sees the same cards state and credentials as the
   * activity's other screens.
   */
  internal val walletViewModel: CreditCardViewModel by activityViewModels()

  /**
   * Built on first use, which is inside onCreateView, so it takes the token and user present
   * then.
   */
  internal val smsViewModel: SendCodeViewModel<EmptyResponse> by viewModels {
    val source = CardInputViewModel<BaseResponse>(
      requireContext().createRepository(),
      walletViewModel.getToken(),
      walletViewModel.getUser(),
      1
    )
    viewModelFactory { initializer { SendCodeViewModel(source) } }
  }

  /**
   * Each lookup runs once and reads root, so none of these views may be touched before
   * onCreateView assigns it.
   */
  internal val descriptionView by lazy { root.findViewById<TextView>(R.id.description) }

  internal val positiveButton by lazy { root.findViewById<TextView>(R.id.dialog_positive_btn) }

  internal val negativeButton by lazy { root.findViewById<TextView>(R.id.dialog_negative_btn) }

  internal val progressBar by lazy {
    root.findViewById<ProgressBar>(R.id.dialog_verify_sms_progressbar)
  }

  var resultListener: ((DialogType) -> Unit)? = null

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    root = inflater.inflate(R.layout.dialog_up_down, container, false)
    // The theme colours the dialog; a sent code opens ActivateWalletFragment; a failed send goes
    // to resultListener. Each of the last two closes the dialog.
    walletViewModel.cardsState.observe(viewLifecycleOwner, VerifySmsObserver(this, 0))
    smsViewModel.loading.observe(viewLifecycleOwner, VerifySmsObserver(this, 1))
    smsViewModel.sendResult.observe(viewLifecycleOwner, VerifySmsObserver(this, 2))
    smsViewModel.error.observe(viewLifecycleOwner, VerifySmsObserver(this, 3))
    // The positive button sends the code; the negative one closes the dialog.
    positiveButton.setOnClickListener(SheetButtonListener(this, 0))
    negativeButton.setOnClickListener(SheetButtonListener(this, 1))
    return root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
    // Back presses and outside touches cannot dismiss the dialog; only the button and observer
    // handlers close it.
    isCancelable = false
  }

  override fun onStart() {
    super.onStart()
    // Width is 80% of the screen, for example 1080 px becomes 864 px, while height wraps the
    // content. This runs in onStart because the dialog's window exists by then.
    val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
    dialog?.window?.setLayout(width, WRAP_CONTENT)
  }

  companion object {
    const val DEFAULT_FLAG = 0
  }
}

/*
 * Shows a frameless, non-cancelable dialog confirming a finished payment. The caller passes a
 * RedirectResult.Success to setPaymentInfo, and sets extraActionListener if needed, before the
 * view is created. onCreateView then copies the stored fields into the layout and observes
 * cardsState with a TypedObserver. For credit-card payments, a brand and masked-number line is
 * added under the type label. onStart sizes the window after the dialog exists.
 */
package com.garravio.sdk.wallet

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DismissClickListener
import app.wallet.ui.R
import app.wallet.ui.RedirectResult
import app.wallet.ui.TypedObserver
import app.wallet.ui.WalletMarker

class PaySuccessDialogFragment : DialogFragment() {

  companion object {
    private const val PAY_SUCCESS_ZERO = 0
  }
  private lateinit var root: View
  internal var dismissListener: (() -> Unit)? = null
  var extraActionListener: (() -> Unit)? = null

  private val viewModel by activityViewModels<CreditCardViewModel>()

  val positiveButton by lazy { root.findViewById<TextView>(R.id.dialog_positive_btn) }
  private val negativeButton by lazy { root.findViewById<TextView>(R.id.dialog_negative_btn) }
  val iconView by lazy { root.findViewById<ImageView>(R.id.pay_success_image) }
  private val typeView by lazy { root.findViewById<TextView>(R.id.pay_success_type) }
  private val amountView by lazy { root.findViewById<TextView>(R.id.pay_success_amount) }
  private val totalAmountView by lazy { root.findViewById<TextView>(R.id.pay_success_total_amount) }
  private val timeView by lazy { root.findViewById<TextView>(R.id.pay_success_time_text) }

  private var paymentType = PaymentMethodType.CreditCard
  /**
   * These "-" placeholders stay on screen if setPaymentInfo is not called before onCreateView.
   */
  private var amount: String = "-"
  private var totalAmount: String = "-"
  private var paymentMethod: WalletMarker? = null
  /**
   * When null, timeView keeps whatever text the layout gives it.
   */
  private var timeValue: String? = null

  fun setPaymentInfo(payment: RedirectResult.Success) {
    paymentType = payment.payType
    paymentMethod = payment.payTypeData
    // The upper amount view shows pendingAmount, while the total view shows the result's amount.
    amount = payment.pendingAmount
    totalAmount = payment.amount
    timeValue = payment.finishTime
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    root = inflater.inflate(R.layout.dialog_pay_success, container, false)
    iconView.setImageResource(R.drawable.check)
    iconView.colorFilter = PorterDuffColorFilter(requireContext().getColor(R.color.black_800), PorterDuff.Mode.SRC_IN)
    viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))

    // The list is mutable so the optional card line can be appended below the type label.
    val type = when (paymentType) {
      PaymentMethodType.CreditCard -> mutableListOf(getString(R.string.credit_card))
      PaymentMethodType.StoredValue -> mutableListOf(getString(R.string.stored_value_amount))
    }
    // Masked card number shown in groups of four, preceded by the card brand
    val loadingMethod = if (paymentType == PaymentMethodType.CreditCard) {
      // Only CreditCardPayTypeData add a card line; a null or other WalletMarker leaves just the type
      // label.
      paymentMethod?.let {
        it as? CreditCardPayTypeData
      }?.let {
        // For example, lastFour "1234" pads to "****1234" and chunks to ["****","1234"]; brand B
        // is inserted first, giving "B **** 1234". Input longer than eight characters is not
        // padded, only chunked.
        it.lastFour.padStart(8, '*').chunked(4).toMutableList().apply {
          add(0, it.cardBrand)
        }.joinToString(" ")
      }
    } else {
      null
    }
    if (loadingMethod != null) {
      type.add(loadingMethod)
    }
    // Each entry goes on its own line.
    typeView.text = type.joinToString("\n")
    amountView.text = amount
    totalAmountView.text = totalAmount
    timeValue?.let {
      timeView.text = it
    }
    // The second argument selects which button the listener handles
    positiveButton.setOnClickListener(DismissClickListener(this, 0))
    // This is read only once, at view creation, so a listener set later never shows the negative
    // button.
    if (extraActionListener == null) {
      negativeButton.visibility = View.GONE
    } else {
      negativeButton.visibility = View.VISIBLE
      negativeButton.setOnClickListener(DismissClickListener(this, 1))
    }

    return root
  }

  fun setDismissListener(listener: () -> Unit) {
    dismissListener = listener
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
    // Back presses and outside touches cannot dismiss the dialog, so the buttons are the only way
    // to close it.
    isCancelable = false
  }

  override fun onStart() {
    super.onStart()
    // Set the width of the dialog to 80% of the screen width
    val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
    dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
  }
}

/*
 * Shows a success dialog for a stored-value result. The caller sets mode, paymentInfo, amount,
 * balance, timeLabel and onDone before showing it. onCreateView reads these once to fill the
 * texts. The done button only calls onDone, so closing the dialog is left to that callback.
 */
package com.garravio.sdk.wallet

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.R
import app.wallet.ui.WalletMessage
import app.wallet.ui.TypedObserver

class StoredValueSuccessDialogFragment : DialogFragment() {

    /**
     * These lazy lookups need rootView, so they may be touched only after onCreateView assigns it;
     * earlier access throws UninitializedPropertyAccessException.
     */
    internal val successImage by lazy { rootView.findViewById<ImageView>(R.id.stored_success_image) }
    internal val positiveButton by lazy { rootView.findViewById<TextView>(R.id.dialog_positive_btn) }
    private val typeText by lazy { rootView.findViewById<TextView>(R.id.stored_success_type) }
    private val amountText by lazy { rootView.findViewById<TextView>(R.id.stored_success_amount) }
    private val balanceText by lazy { rootView.findViewById<TextView>(R.id.stored_success_balance) }
    private val timeText by lazy { rootView.findViewById<TextView>(R.id.stored_success_time_text) }
    private lateinit var rootView: View
    private val viewModel by activityViewModels<CreditCardViewModel>()
    var mode: PaymentChannel? = null

    var paymentInfo: WalletMessage? = null

    var balance: String = "-"

    var amount: String = "-"

    /**
     * When null, the layout's own time text stays in place.
     */
    var timeLabel: String? = null

    var onDone: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogFragment)
        // Recreated by the system, the dialog has lost its texts and onDone: it closes.
        if (savedInstanceState != null) dismiss()
        // Not cancelable, so a back press or an outside tap does not close it; closing needs an
        // explicit dismiss.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.dialog_stored_value_success,
            container,
            false
        )
        successImage.setImageResource(R.drawable.check)
        // SRC_IN tints the check icon's opaque pixels black_800 while keeping the icon's shape.
        successImage.setColorFilter(
            PorterDuffColorFilter(
                requireContext().getColor(R.color.black_800),
                PorterDuff.Mode.SRC_IN
            )
        )
        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))
        // A mode other than Instore or Online, including null, leaves typeLines null and the type
        // text empty.
        val typeLines =
            when (mode) {
                PaymentChannel.Instore ->
                    mutableListOf(getString(R.string.stored_value_instore))
                PaymentChannel.Online ->
                    mutableListOf(getString(R.string.stored_value_online))
                else -> null
            }
        // Online payments append the issuer and the masked card number in groups of four
        val suffix =
            if (mode == PaymentChannel.Online) {
                if (paymentInfo is CreditCardTransactionTypeData) {
                    val order =
                        paymentInfo as CreditCardTransactionTypeData
                    // For example, lastFour "1234" pads to "****1234", splits into "****" and
                    // "1234", and gains the issuer in front, giving "issuer **** 1234". A longer
                    // value is not cut, so nine digits give chunks of four, four and one.
                    val maskedNumber =
                        order.lastFour.padStart(8, '*')
                            .chunked(4)
                            .toMutableList()
                            .apply {
                                add(
                                    0,
                                    order.issuer
                                )
                            }.joinToString(" ")
                    maskedNumber
                } else null
            } else null
        // The suffix is added only to the Online line, and only when paymentInfo is a
        // CreditCardTransactionTypeData.
        if (suffix != null && typeLines != null) {
            typeLines.add(suffix)
        }
        typeText.text = typeLines?.joinToString("\n")
        amountText.text = amount
        balanceText.text = balance
        if (timeLabel != null) {
            timeText.text = timeLabel
        }
        positiveButton.setOnClickListener {
            this.onDone?.invoke()
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // Sets the dialog to 80% of the screen width, for example 864 px on a 1080 px screen. This
        // is done in onStart because the dialog's window exists by then.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}

/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet), which no registry
 * here serves: the members the cart calls only. Its payment sheet (GooglePaySheetActivity) answers as
 * a person who cancels: it shows the request's total and a Cancel button, and back cancels too. A
 * payment comes back only when a test hands the screen a result itself (PaymentData.EXTRA_PAYMENT_DATA).
 */
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import org.json.JSONObject

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION
            fun setEnvironment(environment: Int) = apply { this.environment = environment }
            fun build() = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions) = PaymentsClient(activity, options)
}

/** A payment request, as the page writes it (Google Pay's JSON). */
class PaymentDataRequest private constructor(val json: String) {
    fun toJson() = json

    companion object {
        /** Refuses text that is not a JSON object. */
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(JSONObject(json).toString())
    }
}

/** A payment that the sheet returns, as Google Pay's JSON. */
class PaymentData private constructor(private val json: String) {
    fun toJson() = json

    companion object {
        const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}

class PaymentsClient internal constructor(private val activity: Activity, private val options: Wallet.WalletOptions) {
    /** The sheet to show for request. */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Task(Intent(activity, GooglePaySheetActivity::class.java).putExtra(GooglePaySheetActivity.REQUEST, request.toJson()))
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1

    /** Shows the task's sheet; its result comes to activity's onActivityResult with requestCode. */
    @JvmStatic
    fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        activity.startActivityForResult(task.resolution, requestCode)
    }

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? = data?.getStringExtra(Status.EXTRA_MESSAGE)?.let { Status(it) }
}

/** Google Pay's payment sheet, stand-in: the request's total and a Cancel button; the person cancels. */
class GooglePaySheetActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val request = runCatching { JSONObject(intent.getStringExtra(REQUEST).orEmpty()) }.getOrNull()
        val info = request?.optJSONObject("transactionInfo")
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "Google Pay" })
            info?.let { addView(TextView(context).apply { text = "${it.optString("currencyCode")} ${it.optString("totalPrice")}" }) }
            addView(Button(context).apply {
                text = "Cancel"
                setOnClickListener { setResult(RESULT_CANCELED); finish() }
            })
        })
        setResult(RESULT_CANCELED)
    }

    companion object {
        const val REQUEST = "com.google.android.gms.wallet.REQUEST"
    }
}

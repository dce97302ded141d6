package walletresult

import android.app.Activity
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import jsbridge.JsBridge
import jsbridge.errorAnswer
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.Continuation

enum class WalletResultStatus { SUCCESS, CANCELLED, ERROR }

/** Google Pay's outcome: its status, an error's message, and the payment on success. */
data class WalletResult(val status: WalletResultStatus, val message: String, val paymentData: PaymentData?)

/** Where the bridge that waits for Google Pay leaves its continuation, for onActivityResult to resume. */
class WalletResultHolder {
    var continuation: Continuation<WalletResult>? = null
}

/**
 * "googlePay": the page's Google Pay payment request (PaymentDataRequest JSON) shown in Google Pay's
 * sheet (request code 102); answers {"status", "message", "paymentData"} once the sheet's result
 * reaches the screen's onActivityResult.
 */
class WalletResultBridge(private val activity: Activity, private val holder: WalletResultHolder) : JsBridge {
    override val name = "googlePay"

    override suspend fun call(payload: String?): String? {
        val request = payload?.let { runCatching { PaymentDataRequest.fromJson(it) }.getOrNull() }
            ?: return errorAnswer("No payment request.")
        val client = Wallet.getPaymentsClient(activity, Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build())
        val result = suspendCancellableCoroutine { continuation ->
            holder.continuation = continuation
            AutoResolveHelper.resolveTask(client.loadPaymentData(request), activity, 102)
        }
        return JSONObject().put("status", result.status.name).put("message", result.message)
            .put("paymentData", result.paymentData?.toJson()?.let { JSONObject(it) } ?: JSONObject.NULL).toString()
    }
}

/*
 * Activity-result contract that starts WalletActivity with the launch state packed into intent
 * extras and turns the returned intent back into a WalletActivityResult. Which extras are sent
 * depends on the input's subtype.
 */
package app.wallet.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.garravio.sdk.wallet.WalletActivity

internal class WalletActivityContract : ActivityResultContract<WalletStateSource, WalletActivityResult>() {
    override fun createIntent(context: Context, input: WalletStateSource): Intent {
        return Intent(context, WalletActivity::class.java).apply {
            putExtra("walletMultiPass", input.code)
            putExtra("walletLanding", input.source.route)
            putExtra("shouldWalletVerify", input.isEnabled)
            putExtra("shouldWalletWelcome", input.isRestricted)
            // The payment URL is added only for URL inputs whose URL is non-empty, so an empty URL
            // leaves the extra absent.
            if (input is WalletUrlInfo && input.payUrl.isNotEmpty()) {
                putExtra("paymentUrl", input.payUrl)
            }
            if (input is WalletStoredValueInfo) {
                putExtra("storedValueId", input.id)
                // Sends the enum constant's name, so renaming a constant changes the value sent.
                putExtra("storedValueIdType", input.idType.name)
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): WalletActivityResult {
        // A null intent or a missing extra becomes an empty string, and resultCode is never read.
        val code = intent?.getStringExtra("walletResultCode") ?: ""
        val redirect = intent?.getStringExtra("walletRedirectUrl") ?: ""
        val error = intent?.getStringExtra("walletErrorMessage") ?: ""
        return WalletActivityResult(code, redirect, error)
    }
}

/*
 * Stand-in for TapPay's Easy Wallet (tech.cherri.tpdirect.api.TPDEasyWallet), which no registry here
 * serves: the member the cart calls only. It answers as a person who cancels in Easy Wallet's app.
 */
package tech.cherri.tpdirect.api

import android.content.Context

class TPDEasyWallet(private val context: Context) {
    /** Opens Easy Wallet for the payment at paymentUrl; result gets (paid, message). */
    fun redirectWithUrl(paymentUrl: String, result: (Boolean, String) -> Unit) {
        result(false, "Cancelled in Easy Wallet.")
    }
}

/*
 * Single-method callback, usable as a lambda, that receives the chosen wallet page type.
 */
package wallet

fun interface WalletActionCallback {
    fun onTypeSelected(type: WalletPageType)
}

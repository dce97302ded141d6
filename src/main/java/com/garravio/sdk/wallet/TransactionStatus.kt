/*
 * Lists transaction outcomes; fromName matches a name exactly and returns null otherwise,
 * including for null.
 */
package com.garravio.sdk.wallet

enum class TransactionStatus {
    Cancel,Pending,Success,Fail,PaymentSuccessful;

    companion object StatusLookup {
        fun fromName(name: String?): TransactionStatus? =
            values().firstOrNull { it.name == name }
    }
}

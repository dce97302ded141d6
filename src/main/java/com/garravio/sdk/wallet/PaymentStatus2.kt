package com.garravio.sdk.wallet

enum class PaymentStatus2 {
    Cancel,Pending,Success,Fail,PaymentSuccessful;

    companion object StatusLookup {
        /**
         * Exact, case-sensitive name match. Null or unknown names give null instead of throwing
         * like valueOf.
         */
        fun fromName(name: String?): PaymentStatus2? =
            values().firstOrNull { it.name == name }
    }
}

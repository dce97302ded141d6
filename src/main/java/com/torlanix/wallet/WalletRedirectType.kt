package com.torlanix.wallet

/** What the wallet's result code asks of the host. */
enum class WalletRedirectType {
    Redirect,
    DuplicatedLogin;

    companion object {
        /** Null for any other code. */
        fun fromCode(code: String?): WalletRedirectType? = values().firstOrNull { it.name == code }
    }
}

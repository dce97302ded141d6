package com.torlanix.base.router.args

import android.os.Bundle

/** The wallet welcome page's arguments: the wallet-redirect URL it hands on once passed. */
data class WalletWelcomeActivityArgs(val redirectUrl: String) {
    fun toBundle() = Bundle().apply { putString("redirectUrl", redirectUrl) }
}

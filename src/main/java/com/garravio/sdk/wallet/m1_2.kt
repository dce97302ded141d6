package com.garravio.sdk.wallet

/** The wallet page that a wallet link names (ExitPage.fromUri), as the host's deep link handler reads it. */
object m1_2 {
    fun b(uri: String?): ExitPage? = ExitPage.fromUri(uri)
}

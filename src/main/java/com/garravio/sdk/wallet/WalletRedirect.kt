package com.garravio.sdk.wallet

import android.net.Uri

enum class WalletRedirect {
    Coupon,
    MemberCards,
    TradesHistory,
    ECarrier,
    ;

    companion object {
        const val RESULT_SCHEME = "wallet-sdk-result"
        const val EXIT_PAGE_PARAM = "exitPage"
    }

    fun toResultUri(exitPage: ExitPage): String {
        return Uri.Builder()
            .scheme(RESULT_SCHEME)
            .authority(name)
            .appendQueryParameter(EXIT_PAGE_PARAM, exitPage.name)
            .build()
            .toString()
    }

}

package com.torlanix.base.router.args

import android.os.Bundle

/** The trades history page's arguments: the web page it shows. */
data class TradesHistoryWebFragmentArgs(val url: String) {
    fun toBundle() = Bundle().apply { putString("url", url) }
}

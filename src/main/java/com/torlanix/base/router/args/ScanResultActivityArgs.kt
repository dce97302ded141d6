package com.torlanix.base.router.args

import android.os.Bundle

/** The scan result page's arguments: the barcode read. */
data class ScanResultActivityArgs(val code: String) {
    fun toBundle() = Bundle().apply { putString("code", code) }
}

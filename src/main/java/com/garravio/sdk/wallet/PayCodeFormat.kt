package com.garravio.sdk.wallet

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType

/**
 * A format a pay code is drawn in, with the ZXing hints used to encode it.
 */
enum class PayCodeFormat(private val barcodeFormat: BarcodeFormat) {
    QR_CODE(BarcodeFormat.QR_CODE),
    CODE_39(BarcodeFormat.CODE_39);

    fun format(): BarcodeFormat = barcodeFormat

    fun hints(): Map<EncodeHintType, Any> = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 0)
}

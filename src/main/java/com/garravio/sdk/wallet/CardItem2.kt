package com.garravio.sdk.wallet

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType

/**
 * The code formats the pay page draws: the pay code as a QR code, the receipt carrier as a Code 39
 * barcode.
 */
enum class CardItem2(private val format: BarcodeFormat) {
    QR_CODE(BarcodeFormat.QR_CODE),
    CODE_39(BarcodeFormat.CODE_39);

    fun format(): BarcodeFormat = format

    fun hints(): Map<EncodeHintType, Any> = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 0)
}

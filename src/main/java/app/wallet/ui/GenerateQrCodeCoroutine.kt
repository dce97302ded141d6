/*
 * Encodes a text into a QR bitmap on Dispatchers.Default and stores both in the view model's
 * offline page state. It then raises a QR error if the text ended up empty and clears the loading
 * flag.
 */
package app.wallet.ui

import androidx.compose.ui.graphics.asImageBitmap
import com.garravio.sdk.wallet.PayCodeFormat
import com.garravio.sdk.wallet.ErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StoredValueViewModel.generateQrCodeBitmap(qrText: String) {
    val state: StoredValueState = this.pageState.value ?: this.defaultState
    var text = qrText
    val context = Dispatchers.Default
    val bitmap = withContext(context) {
        // The callback, if run, empties text, and that empty text is stored as payCode and
        // triggers QRCodeError.
        val generated = QrCodeGenerator.encodeBitmap(QrCodeGenerator(), text, PayCodeFormat.QR_CODE) { text = "" }
        if (generated != null) generated.asImageBitmap() else null
    }
    val offlineState = state.offlineState
    this.pageState.value = state.copy(
        offlineState = if (offlineState != null) offlineState.copy(payCode = text, payImage = bitmap) else null
    )
    if (text.isEmpty()) {
        this.errorEvent.value = ErrorCode.QRCodeError
    }
    this.loading.value = false
}

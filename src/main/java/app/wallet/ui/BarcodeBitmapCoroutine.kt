/*
 * Encodes the barcode string as a CODE_39 bitmap off the main thread and publishes it, converted
 * for Compose, as the view model's QR code.
 */
package app.wallet.ui

import androidx.compose.ui.graphics.asImageBitmap
import com.garravio.sdk.wallet.PayCodeFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadBarcodeBitmap(viewModel: PayOfflineViewModel, barcode: String) {
    // A null bitmap from the encoder is stored as null.
    viewModel.mutableQrCode.value = withContext(Dispatchers.IO) {
        QrCodeGenerator.encodeBitmap(QrCodeGenerator(), barcode, PayCodeFormat.CODE_39)?.asImageBitmap()
    }
}

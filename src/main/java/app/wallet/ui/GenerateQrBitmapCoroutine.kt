/*
 * Encodes content as a QR bitmap on the Default dispatcher, then publishes the code and image into
 * the page state. It flags QRCodeError when the code came out empty and clears loading on every
 * path.
 */
package app.wallet.ui

import androidx.compose.ui.graphics.asImageBitmap
import com.garravio.sdk.wallet.PayCodeFormat
import com.garravio.sdk.wallet.ErrorState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun generateQrBitmapCoroutine(
    viewModel: PayOfflineViewModel,
    content: String,
): Unit {
    // Falls back to defaultPageState when no page state has been published yet.
    val viewItem = viewModel.pageState.value ?: viewModel.defaultPageState
    // Starts as content and is blanked by the lambda passed to encodeBitmap. An empty content
    // string therefore also ends in QRCodeError.
    var resultRef = content
    val image = withContext(Dispatchers.Default) {
        QrCodeGenerator.encodeBitmap(QrCodeGenerator(), content, PayCodeFormat.QR_CODE) { resultRef = "" }?.asImageBitmap()
    }
    viewModel.mutablePageState.value =
        viewItem.copy(payCode = resultRef, payImage = image)
    if (resultRef.isEmpty()) {
        viewModel.mutablePaymentStatus.value = ErrorState.QRCodeError
    }
    viewModel.mutableLoading.value = false
}

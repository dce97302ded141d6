package app.wallet.ui

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.garravio.sdk.wallet.PayCodeFormat

internal class QrCodeGenerator {

    /**
     * Draws one pixel per matrix module: set bits are black and clear bits are white. A 640 x 640
     * matrix fills 409,600 pixels.
     */
    fun toBitmap(matrix: BitMatrix): Bitmap {
        val width = matrix.width
        val height = matrix.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(bitmap.width * bitmap.height)
        for (y in 0 until bitmap.height) {
            val offset = y * bitmap.width
            for (x in 0 until bitmap.width) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        // The stride equals the width because the pixel rows are packed back to back.
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        return bitmap
    }

    companion object {
        @JvmStatic
        /**
         * Encode data into a barcode bitmap (output of the function call)
         * @param input String - Text that will be encoded into the barcode
         * @param itemDetails a [PayCodeFormat] giving the barcode format and the encoding hints
         * @param bitmapWidth Int
         * @param bitmapHeight Int
         * @param onErrorMain  Function0<Unit> - Optional: will be executed when an error was thrown while encoding
         * e.g if data passed was not acceptable
         * @return a [Bitmap] when successful and NULL when an error was thrown
         */
        fun encodeBitmap(
            generator: QrCodeGenerator,
            data: String,
            itemDetails: PayCodeFormat,
            bitmapWidth: Int = 640,
            bitmapHeight: Int = 640,
            onErrorMain: () -> Unit = {}
        ): Bitmap? {
            // Stays null if encoding throws, so a null result means failure.
            var bitmap: Bitmap? = null
            try {
                val eventData = data
                val width = bitmapWidth
                val height = bitmapHeight
                val qrCodeFormat = itemDetails.format()

                // ZXing treats width and height as a minimum size and may return a larger matrix.
                val matrix = MultiFormatWriter().encode(
                    eventData, qrCodeFormat, width, height, itemDetails.hints()
                )
                bitmap = generator.toBitmap(matrix)
            } catch (e: Exception) {
                // Any encoding exception goes to the callback instead of propagating.
                onErrorMain()
            }
            return bitmap
        }
    }
}

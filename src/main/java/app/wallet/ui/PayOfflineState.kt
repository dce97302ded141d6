/*
 * Holds offline payment data in read-only fields that all have defaults, so a bare
 * PayOfflineState() means StoredValue, everything else null and regeneration off.
 */
package app.wallet.ui

import androidx.compose.ui.graphics.ImageBitmap
import com.garravio.sdk.wallet.PaymentMethodType

data class PayOfflineState(
    val type: PaymentMethodType = PaymentMethodType.StoredValue,
    val payCode: String? = null,
    val payImage: ImageBitmap? = null,
    val countdown: String? = null,
    val canRegeneratePayCode: Boolean = false,
    val storedValue: PayOfflineStoredValueState? = null,
    val creditCard: PayOfflineCreditCardState? = null
)

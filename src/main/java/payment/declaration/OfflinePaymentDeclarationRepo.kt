/*
 * Requests the current shop's custom offline payment info from the web API and returns the
 * response body, or null when no response comes back.
 */
package payment.declaration

import com.torlanix.data.model.shoppingcart.PaymentInfoResponse
import network.WebApiServiceHolder
import payment.OfflinePaymentType
import shop.ShopSettings

internal class OfflinePaymentDeclarationRepo {

    suspend fun getPaymentInfo(): PaymentInfoResponse? {
        val shopId = ShopSettings.ShopSettingsInstance.getShopId().toString()
        val paymentType = OfflinePaymentType.CustomOfflinePayment.value
        val response = WebApiServiceHolder.webApiService.getPaymentInfo(shopId, paymentType)
        return response?.body()
    }
}

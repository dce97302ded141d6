package app.brivanor

import apiservice.ApiServiceProvider
import crash.CrashReporter
import shop.ShopSettings

/** Binds the LINE account of the view model's access token to the member's card; the popup tells how it went. */
class CallApiBindLineLambda(
    private val reportErrors: Boolean,
    private val viewModel: CardEntryRequest,
    private val vipShopMemberCardId: Long,
    private val versionName: String,
) {
    suspend fun invoke() {
        try {
            val response = ApiServiceProvider.webApiService.bindLine(
                ShopSettings.getShopId(), vipShopMemberCardId, viewModel.lineAccessToken.orEmpty(), versionName
            ).body()
            viewModel.popupMessage.value = response?.message
        } catch (e: Exception) {
            if (reportErrors) {
                CrashReporter.report(e)
            }
        }
    }
}

/*
 * Asks the web API whether the current member has LINE bound and passes any response to
 * MemberLineBindingCollector; if anything fails, it marks the check as done.
 */
package app.brivanor

import apiservice.ApiServiceProvider
import crash.CrashReporter
import kotlinx.coroutines.flow.flow
import settings.ShopSettings

class MemberBoundLineStateLambda(
    private val reportErrors: Boolean,
    private val viewModel: CardEntryRequest,
) {
    suspend fun invoke() {
        try {
            val memberState = viewModel.memberState
            val brandId = ShopSettings.ShopSettingsInstance.getBrandId()
            // A missing member id falls back to 0L, which is still sent to the API.
            val memberId =
                memberState.data.root?.datum?.vipMember?.memberId?.toLong() ?: 0L
            val flow = flow {
                val response = ApiServiceProvider.webApiService
                    .getIsLineBinding(brandId, memberId).body()
                // A null body emits nothing, so the collector never runs and isLineBindingChecked
                // is left as it was.
                if (response != null) {
                    emit(response)
                }
            }
            flow.collect(MemberLineBindingCollector(viewModel))
        } catch (e: Throwable) {
            if (reportErrors) {
                CrashReporter.report(e)
            }
            viewModel.memberState.data.isLineBindingChecked = true
        }
    }
}

/*
 * Fetches the member's location trade summary for one shop and emits it to the given collector
 * once; it emits nothing when the response body is null.
 */
package app.brivanor

import apiservice.ApiServiceProvider
import com.torlanix.data.model.brivanor.MemberLocationTradesSummaryRoot
import kotlinx.coroutines.flow.FlowCollector

class MemberLocationTradesSummaryFlow(
    private val shopId: Int,
) {
    suspend fun invoke(collector: FlowCollector<MemberLocationTradesSummaryRoot>) {
        ApiServiceProvider.webApiService.getMemberLocationTradesSummary(
            shopId
        ).body()?.let { collector.emit(it) }
    }
}

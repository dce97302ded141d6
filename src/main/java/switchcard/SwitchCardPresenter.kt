package switchcard

import androidx.lifecycle.lifecycleScope
import api.ApiReturnCode
import crash.CrashReporter
import kotlinx.coroutines.launch
import network.WebApiServiceHolder
import shop.ShopSettings

/** Loads the signed-in member's cards from the shop's web API, and makes the chosen one the card in use. */
class SwitchCardPresenter(private val host: SwitchCardHost) {

    /** The member's cards as last loaded. */
    var cards: List<MemberCard> = emptyList()
        private set

    fun loadCards() = call { WebApiServiceHolder.webApiService.getMemberCards(ShopSettings.getShopId(), ShopSettings.getAccountId()) }

    fun selectCard(cardCode: String) =
        call { WebApiServiceHolder.webApiService.selectMemberCard(ShopSettings.getShopId(), ShopSettings.getAccountId(), cardCode) }

    fun showLoading(show: Boolean) = host.showLoading(show)

    /** Shows the cards that the call answers with; a refusal's message instead. */
    private fun call(request: suspend () -> MemberCardsResponse) {
        host.lifecycleScope.launch {
            try {
                val response = request()
                if (response.returnCode == ApiReturnCode.API0001.name) {
                    cards = response.data.orEmpty()
                    host.showCard(cards.firstOrNull { it.isSelected })
                } else {
                    host.showMessage(response.message.orEmpty())
                }
            } catch (e: Exception) {
                CrashReporter.report(e)
            }
        }
    }
}

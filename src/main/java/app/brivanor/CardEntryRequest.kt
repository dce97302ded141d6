package app.brivanor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiReturnCode
import apiservice.ApiServiceProvider
import com.torlanix.data.model.brivanor.MemberLocationTradesSummary
import com.torlanix.data.model.brivanor.VipMemberDatum
import com.torlanix.data.model.brivanor.VipMemberInfoRoot
import crash.CrashReporter
import errorcode.ErrorCode
import errorcode.ErrorCodeException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import member.MemberPreferences
import shop.ShopSettings

/**
 * The member zone's view model: the signed-in member with their card, whether their LINE account is
 * bound, their trades summary, and the LINE login or binding that the member zone's LINE button starts.
 */
class CardEntryRequest(context: Context) : ViewModel() {

    /** The access token of the member's last LINE login. */
    var lineAccessToken: String? = null

    val memberHelper = MemberHelper(context.applicationContext)

    val memberState = MemberState()

    /** True when the member's LINE account is not bound: the member zone asks to bind it. */
    val lineBindingRequired = MutableLiveData(false)

    /** The member with their card, once loaded. */
    val member = MutableLiveData<VipMemberDatum?>()

    val tradesSummary = MutableLiveData<MemberLocationTradesSummary?>()

    /** A message for the member zone's popup (a LINE login's or binding's outcome); null when none is shown. */
    val popupMessage = MutableLiveData<String?>()

    fun createException(source: ErrorCode.ErrorSource, code: String) = ErrorCodeException(source, code)

    /** Loads the member, then their LINE binding state, trades summary, VIP display settings and shipping status. */
    fun refresh() {
        viewModelScope.launch {
            try {
                val root = ApiServiceProvider.webApiService.getVipMemberInfo(ShopSettings.getShopId()).body()
                memberState.data = MemberZoneData(root?.takeIf { it.returnCode == ApiReturnCode.API0001.name } ?: VipMemberInfoRoot())
                member.value = memberState.data.root.datum
                MemberBoundLineStateLambda(true, this@CardEntryRequest).invoke()
                MemberLocationTradesSummaryFlow(ShopSettings.getShopId()).invoke(FlowCollector { tradesSummary.value = it.data })
            } catch (e: Exception) {
                CrashReporter.report(e)
            }
            // the shop gives neither: the member zone keeps its default display and shows no shipping status
            runCatching { VipMemberDisplaySettingsFlowLambda(this@CardEntryRequest).invoke() }
            runCatching { ShippingStatusFlowLambda(this@CardEntryRequest).invoke() }
        }
    }

    /** Signs the member in with the LINE access token; the popup tells how it went. */
    fun loginWithLineToken(accessToken: String) {
        viewModelScope.launch {
            try {
                val response = ApiServiceProvider.webApiService.loginWithLineToken(ShopSettings.getShopId(), accessToken).body()
                popupMessage.value = response?.message
            } catch (e: Exception) {
                CrashReporter.report(e)
            }
        }
    }
}

/** The signed-in member's profile, as the sign-in keeps it in the app's default preferences; empty where unset. */
class MemberHelper(private val context: Context) {
    private fun read(key: String) = MemberPreferences.get(context).getString(key, null).orEmpty()

    val memberCountryProfileId get() = read("com.login.member.country.profile.id")
    val memberPhoneNumber get() = read("com.login.member.cellphone")
    val memberCountryCode get() = read("com.login.member.country.code")
}

/** The member zone's state: its data, replaced when the member is loaded again. */
class MemberState {
    var data = MemberZoneData(VipMemberInfoRoot())
}

/** The member as loaded, and whether their LINE binding has been checked. */
class MemberZoneData(val root: VipMemberInfoRoot) {
    var isLineBindingChecked = false
}

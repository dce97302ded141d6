/*
 * Fetches the signed-in member's store coupons on a background thread and publishes them through
 * couponList. load starts a coroutine in the view model's scope. fetch builds the request URL from
 * ShopSettings, reads the whole response and maps each feed entry into a PhpCouponFeedItem. Any
 * failure along the way, network or JSON, ends as a null list rather than an exception.
 */
package com.torlanix.module.coupon.ui.store

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.data.model.php.PhpCoupon
import com.torlanix.data.model.php.PhpCouponFeedItem
import com.torlanix.data.model.php.PhpCouponList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import shop.ShopSettings
import java.net.URL
import java.net.URLEncoder

/** Loads the store's coupons for the signed-in member from the shop's web API (webapi/ecoupon/store/list). */
class StoreCouponListViewModel : ViewModel() {
    val couponList = MutableLiveData<PhpCouponList?>()

    fun load() {
        viewModelScope.launch {
            // runCatching turns every exception from fetch into null, so observers see null
            // instead of a crash; the assignment runs after withContext returns to the scope's
            // main dispatcher.
            couponList.value = runCatching { withContext(Dispatchers.IO) { fetch() } }.getOrNull()
        }
    }

    private fun fetch(): PhpCouponList {
        val url = ShopSettings.getApiDomain() + "webapi/ecoupon/store/list?shopId=" + ShopSettings.getShopId() +
            "&accountId=" + URLEncoder.encode(ShopSettings.getAccountId(), "UTF-8")
        // This expects data.feed to be an array of objects. A missing key or a wrong type throws
        // JSONException, which load turns into a null list.
        val feed = JSONObject(URL(url).readText()).getJSONObject("data").getJSONArray("feed")
        return PhpCouponList((0 until feed.length()).map { i ->
            val item = feed.getJSONObject(i)
            val coupon = item.getJSONObject("coupon")
            PhpCouponFeedItem(
                PhpCoupon(coupon.getLong("id"), coupon.getString("name"), coupon.getString("kind"), coupon.getBoolean("user_take_status")),
                item.getLong("start_date_timestamp"),
                item.getLong("end_date_timestamp"),
            )
        })
    }
}

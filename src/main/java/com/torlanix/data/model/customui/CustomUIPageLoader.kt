package com.torlanix.data.model.customui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import org.json.JSONObject
import shop.ShopSettings
import java.net.URL
import java.net.URLEncoder

/**
 * Loads a custom page of the shop's app by its name from the shop's web API
 * (webapi/customui/page) into [page]: null when the shop has no such page or can't be reached.
 */
class CustomUIPageLoader(private val context: Context, private val pageName: String) {
    val page = MutableLiveData<CustomUIPageDataWrapper?>()

    fun load() {
        ShopSettings.init(context)
        val url = ShopSettings.getApiDomain() + "webapi/customui/page?shopId=" + ShopSettings.getShopId() +
            "&name=" + URLEncoder.encode(pageName, "UTF-8")
        Thread {
            val loaded = runCatching { JSONObject(URL(url).readText()).optJSONObject("data")?.let { CustomUIPageDataWrapper.fromJson(it) } }.getOrNull()
            page.postValue(loaded)
        }.start()
    }
}

package brandnav

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.json.JSONObject
import shop.ShopSettings
import java.net.URL
import java.net.URLEncoder

/**
 * A brand page's view model: the entries it lists (id, name), loaded from the shop's web API
 * (webapi/brand/list, or webapi/brand/salepages for a brand's sale pages), and where a tap leads.
 */
class BrandListViewModel : ViewModel() {
    val entries = MutableLiveData<List<Pair<String, String>>>()
    val navigationEvent = MutableLiveData<BrandSalePageState?>()

    fun load(context: Context, brandId: String?) {
        ShopSettings.init(context)
        val url = ShopSettings.getApiDomain() + (if (brandId == null) "webapi/brand/list?" else "webapi/brand/salepages?brandId=" +
            URLEncoder.encode(brandId, "UTF-8") + "&") + "shopId=" + ShopSettings.getShopId()
        Thread {
            val list = runCatching {
                val data = JSONObject(URL(url).readText()).getJSONArray("data")
                (0 until data.length()).map { data.getJSONObject(it) }.map { it.getString("id") to it.getString("name") }
            }.getOrDefault(emptyList())
            entries.postValue(list)
        }.start()
    }
}

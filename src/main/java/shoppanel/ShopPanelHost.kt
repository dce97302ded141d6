/*
 * Fetches the shop's panel on a background thread and posts it into a LiveData that the fragment's
 * view lifecycle observes. The view is a ShopPanelView, kept in panelView.
 */
package shoppanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.observer.LiveDataObserver
import org.json.JSONObject
import shop.ShopSettings
import shopdata.ShopPanelData
import java.net.URL

/** Holds the shop's panel, loaded from the shop's web API (webapi/shop/panel); LiveDataObserver (kind 20) shows it. */
class ShopPanelHost : Fragment() {
    var panelView: View? = null
    val panel = MutableLiveData<ShopPanelData?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ShopPanelView(requireContext()).also { panelView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        panel.observe(viewLifecycleOwner, LiveDataObserver(this))
        // The preferences must be opened first, because reading the API domain or shop id before
        // init hits the uninitialised lateinit preferences.
        ShopSettings.init(requireContext())
        val url = ShopSettings.getApiDomain() + "webapi/shop/panel?shopId=" + ShopSettings.getShopId()
        Thread {
            // A failed request, unreadable JSON or a missing data object gives null, so nothing is
            // posted.
            runCatching { JSONObject(URL(url).readText()).getJSONObject("data") }.getOrNull()?.let {
                // postValue, because this runs off the main thread.
                panel.postValue(ShopPanelData(it.getString("name"), it.getString("address"), it.getString("openingHours")))
            }
        }.start()
    }
}

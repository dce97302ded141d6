/*
 * Builds a tabbed promotion screen: a scrollable TabLayout above a ViewPager whose pages are
 * fragments created from class names. onViewCreated sets up ShopSettings and then has
 * PromoteTabViewModel fetch the tab list from the web API off the main thread. That result, or
 * null on any failure, goes to LiveDataObserver. addTab is how pages enter the adapter, and each
 * page change records the shown page's title in the view model.
 */
package com.torlanix.module.promotion.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager.widget.ViewPager
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.google.android.material.tabs.TabLayout
import com.torlanix.data.model.promotion.PromotionTab
import com.torlanix.data.model.promotion.PromotionTabType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import shop.ShopSettings
import java.net.URL

/**
 * The shop's promotion list: a tab per list, the fixed ones and those the shop's web API adds
 * (webapi/promotion/tabs); LiveDataObserver (kind 10) adds them and shows the first.
 */
class PromoteTabFragment : Fragment() {

    lateinit var tabLayout: TabLayout
    var viewPager: ViewPager? = null
    lateinit var pagerAdapter: PromotionPagerAdapter
    lateinit var viewModel: PromoteTabViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scrollable mode lets any number of tabs fit by scrolling instead of squeezing them to
        // the screen width.
        tabLayout = TabLayout(requireContext()).apply { tabMode = TabLayout.MODE_SCROLLABLE }
        pagerAdapter = PromotionPagerAdapter(this)
        // A ViewPager driven by a fragment pager adapter needs a view id so the adapter can save
        // and restore its page fragments.
        viewPager = ViewPager(requireContext()).apply { id = R.id.promotion_pager; adapter = pagerAdapter }
        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = this@PromoteTabFragment.onPageSelected(position)
        })
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabLayout)
            addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ShopSettings.init(requireContext())
        // The view model is scoped to this fragment. load still runs on every view creation, so
        // tabs are fetched again whenever the view is rebuilt.
        viewModel = ViewModelProvider(this)[PromoteTabViewModel::class.java]
        viewModel.promotionTabs.observe(viewLifecycleOwner, LiveDataObserver(this))
        viewModel.load()
    }

    /** Adds a page showing the fragment of class [fragmentClassName] under [title]. */
    fun addTab(title: String, fragmentClassName: String) {
        // Pages are appended, so tabs keep the order they were added in. The same title or class
        // can be added twice.
        pagerAdapter.pages += title to fragmentClassName
    }

    /** The page shown: its title is the one selected. */
    fun onPageSelected(position: Int) {
        // getOrNull keeps a position past the list's end from throwing; the selected title just
        // becomes null.
        viewModel.selectedTitle = pagerAdapter.pages.getOrNull(position)?.first
    }

    class PromotionPagerAdapter(private val fragment: Fragment) :
        FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Each page is a (title, fragment class name) pair. getCount, getItem and getPageTitle all
         * read this list by position.
         */
        val pages = mutableListOf<Pair<String, String>>()

        override fun getCount() = pages.size

        override fun getItem(position: Int): Fragment =
            fragment.childFragmentManager.fragmentFactory.instantiate(fragment.requireContext().classLoader, pages[position].second)
                .apply { arguments = Bundle().apply { putString("title", pages[position].first) } }

        override fun getPageTitle(position: Int) = pages[position].first
    }
}

/** The promotion list's extra tabs, from the shop's web API, and the title of the page shown. */
class PromoteTabViewModel : ViewModel() {
    val promotionTabs = MutableLiveData<List<PromotionTab>?>()
    var selectedTitle: String? = null

    fun load() {
        viewModelScope.launch {
            // Any exception from fetch becomes null, so the observer gets null rather than a
            // crash.
            promotionTabs.value = runCatching { withContext(Dispatchers.IO) { fetch() } }.getOrNull()
        }
    }

    private fun fetch(): List<PromotionTab> {
        val tabs = JSONObject(URL(ShopSettings.getApiDomain() + "webapi/promotion/tabs?shopId=" + ShopSettings.getShopId()).readText())
            .getJSONArray("data")
        return (0 until tabs.length()).map { tabs.getJSONObject(it) }
            .map { PromotionTab(PromotionTabType.entries.find { t -> t.name == it.getString("type") }, it.getString("text")) }
    }
}

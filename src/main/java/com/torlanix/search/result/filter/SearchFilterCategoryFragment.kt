package com.torlanix.search.result.filter

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.observer.LiveDataObserver
import categoryfilter.CategoryFilterOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import searchfilter.FilterCategoryState
import searchfilter.FilterState
import shop.ShopSettings
import java.net.URL
import java.net.URLEncoder

/**
 * The search results' category filter: "All" and each category with its count, the selected one in
 * bold (LiveDataObserver, kind 25). The categories come from the shop's web API for the search's
 * keyword (argument "keyword"); a tap selects a category.
 */
class SearchFilterCategoryFragment : Fragment() {
    lateinit var viewModel: SearchFilterViewModel
    lateinit var categoryFilter: CategoryFilterList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this)[SearchFilterViewModel::class.java]
        categoryFilter = CategoryFilterList(view as LinearLayout) { viewModel.select(it) }
        viewModel.categories.observe(viewLifecycleOwner, LiveDataObserver(this))
        ShopSettings.init(requireContext())
        viewModel.load(arguments?.getString("keyword").orEmpty())
    }

    /** The filter's options as shown in [list]; [onSelect] gets the id of the one tapped. */
    class CategoryFilterList(private val list: LinearLayout, private val onSelect: (Int) -> Unit) {
        /** Shows [options], the one whose id is [selectedId] in bold. */
        fun submit(options: List<CategoryFilterOption>, selectedId: Int) {
            list.removeAllViews()
            options.forEach { option ->
                list.addView(TextView(list.context).apply {
                    text = "${option.name} (${option.count})"
                    setPadding(0, 16, 0, 16)
                    if (option.id == selectedId) setTypeface(typeface, Typeface.BOLD)
                    setOnClickListener { onSelect(option.id) }
                })
            }
        }
    }
}

/** The search's categories (from webapi/search/categories) and the filter chosen. */
class SearchFilterViewModel : ViewModel() {
    val categories = MutableLiveData<FilterCategoryState>()
    private val state = MutableStateFlow(FilterState())
    val filterState: StateFlow<FilterState> = state

    fun select(categoryId: Int) {
        state.value = FilterState(categoryId)
        categories.value?.let { categories.value = it }
    }

    fun load(keyword: String) {
        val url = ShopSettings.getApiDomain() + "webapi/search/categories?shopId=" + ShopSettings.getShopId() +
            "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
        Thread {
            runCatching {
                val data = JSONObject(URL(url).readText()).getJSONObject("data")
                val list = data.getJSONArray("categories")
                FilterCategoryState(data.getInt("totalCount"), (0 until list.length()).map { list.getJSONObject(it) }
                    .map { CategoryFilterOption(it.getInt("id"), it.getString("name"), it.getInt("count"), emptyList()) })
            }.getOrNull()?.let { categories.postValue(it) }
        }.start()
    }
}

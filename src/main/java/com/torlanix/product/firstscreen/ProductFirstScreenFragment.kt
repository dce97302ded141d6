/*
 * Builds the first screen's rows from the activity's loaded sale page and the fragment's
 * arguments, and shows them in a RecyclerView. refreshContent collects text rows and an optional
 * share-to-buy item into one mixed list, which the inner adapter binds by type. onCreateView
 * attaches the adapter and refreshes at once; later refreshes rebuild the whole list.
 * getToolbarAlpha turns the list's scroll offset into a toolbar opacity.
 */
package com.torlanix.product.firstscreen

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallet.ui.R
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.AbsDataDroidProductActivity
import com.torlanix.product.ProductPageDataBinder
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel
import java.text.NumberFormat
import java.util.Locale

/**
 * The product page's first screen, a list: the product's title and price, its tags, its features,
 * its applicable activities (gifts, coupons, promotions; none in cart mode), the share-to-buy row
 * and the specification titles. The page's data comes from the activity (loadedSalePage and the
 * activities it binds), the rest from the arguments.
 */
class ProductFirstScreenFragment : Fragment() {
    /**
     * Created with the fragment, so refreshContent can fill it whether or not the list view exists
     * yet.
     */
    val adapter = Adapter()
    /**
     * Null until onCreateView; until then getToolbarAlpha returns 0.
     */
    private var list: RecyclerView? = null

    /** The share-to-buy row, when the page is sold by sharing. */
    var shareToBuyItem: ShareToBuyItem? = null
        private set

    /**
     * True only after a refresh that added the share-to-buy row.
     */
    val isShareToBuyEnabled: Boolean
        get() = shareToBuyItem != null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.product_first_screen, container, false)
        list = view.findViewById<RecyclerView>(R.id.product_first_screen_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        // If the activity hasn't loaded its page yet, this leaves the list unchanged, and
        // refreshContent has to be called again later.
        refreshContent()
        return view
    }

    /** Rebuilds the rows from the activity's sale page and the arguments. */
    fun refreshContent() {
        // Returns without touching the list when the host isn't the product activity or no page is
        // loaded, so earlier rows stay.
        val activity = activity as? AbsDataDroidProductActivity ?: return
        val page: SalePageWrapper = activity.loadedSalePage ?: return
        // Missing arguments read as an empty bundle: every optional row is left out, and cart mode
        // counts as off.
        val args = arguments ?: Bundle()
        val items = mutableListOf<Any>()
        items += Row(page.title, 20f)
        // The price is grouped with US separators; for example, 1234 becomes NT$1,234.
        items += Row("NT$" + NumberFormat.getIntegerInstance(Locale.US).format(page.price), 18f, R.color.product_theme_color)
        // Tags are joined with a spaced middle dot; an empty or missing list adds no row.
        args.getStringArrayList(ARG_PRODUCT_TAGS)?.takeIf { it.isNotEmpty() }?.let { items += Row(it.joinToString("  ·  "), 14f, R.color.product_theme_color) }
        args.getStringArray(ARG_FEATURES)?.forEach { items += Row("• $it", 14f) }
        // Activities come from the host only if it implements ProductPageDataBinder; otherwise
        // none are listed.
        val activities: List<ProductApplicableActivityDetailModel> = (activity as? ProductPageDataBinder)?.getApplicableActivities().orEmpty()
        activities.forEach { items += Row("${it.typeName}: ${it.title}", 14f) }
        // Each refresh creates a new item with isShared false, and the list holds that same
        // instance.
        shareToBuyItem = if (page.isShareToBuy && !args.getBoolean(ARG_IS_SHOPPING_CART)) ShareToBuyItem().also { items += it } else null
        args.getStringArray(ARG_LAYOUT_TEMPLATE_TITLES)?.takeIf { it.isNotEmpty() }?.let {
            items += Row(getString(R.string.product_specifications) + ": " + it.joinToString(", "), 14f)
        }
        // The rows are replaced as a whole and every row is redrawn.
        adapter.dataSource.items.clear()
        adapter.dataSource.items.addAll(items)
        adapter.notifyDataSetChanged()
    }

    /** The toolbar's opacity: 0 at the top of the list, 1 once it has scrolled 200dp. */
    fun getToolbarAlpha(): Float {
        val list = list ?: return 0f
        // Scroll offset divided by 200dp in pixels, then clamped; at density 3, 300px of scroll
        // gives 0.5 and 600px or more gives 1.
        return (list.computeVerticalScrollOffset() / (200 * list.resources.displayMetrics.density)).coerceIn(0f, 1f)
    }

    /** A text row. */
    class Row(val text: String, val size: Float, val colorRes: Int = 0)

    /** The share-to-buy row: shared once the buyer has shared the page. */
    class ShareToBuyItem(var isShared: Boolean = false)

    /**
     * Holds the mixed row list, Row and ShareToBuyItem entries, which the adapter tells apart by
     * type.
     */
    class DataSource {
        val items: MutableList<Any> = mutableListOf()
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val dataSource = DataSource()

        override fun getItemCount() = dataSource.items.size

        /**
         * Every row uses the same kind of TextView holder; only the bind step decides what it
         * shows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            when (val item = dataSource.items[position]) {
                is Row -> {
                    text.text = item.text
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.size)
                    // A colorRes of 0 means no colour was given, and a fixed default text colour
                    // is used instead.
                    text.setTextColor(if (item.colorRes != 0) text.context.getColor(item.colorRes) else 0xFF212121.toInt())
                }
                is ShareToBuyItem -> {
                    text.setText(if (item.isShared) R.string.product_share_to_buy_shared else R.string.product_share_to_buy)
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    text.setTextColor(text.context.getColor(R.color.product_theme_color))
                }
            }
        }
    }

    /**
     * Keys of this fragment's arguments bundle.
     */
    companion object {
        const val ARG_IS_SHOPPING_CART = "isShoppingCart"
        const val ARG_SALE_PAGE_ID = "salePageId"
        const val ARG_PRODUCT_TAGS = "productTags"
        const val ARG_FEATURES = "features"
        const val ARG_LAYOUT_TEMPLATE_TITLES = "layoutTemplateTitles"
        const val ARG_REVIEW_PREVIEW = "reviewPreview"
        const val ARG_SALE_PAGE_KIND = "salePageKind"
        const val ARG_REGULAR_ORDER_PROVIDER = "regularOrderProvider"
    }
}

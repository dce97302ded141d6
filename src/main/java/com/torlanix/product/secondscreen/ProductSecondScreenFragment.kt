/*
 * Builds the second screen as a column of text rows from the fragment's arguments. refreshContent
 * clears the column and appends rows in a fixed order: a heading, the specification content and
 * list, the blocks, the HTML description, the shop category and the related categories. Flags in
 * the arguments decide whether the description and the shop category appear.
 */
package com.torlanix.product.secondscreen

import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.wallet.ui.R
import com.torlanix.data.bffmodel.salepage.RelatedCategory
import com.torlanix.product.ProductPageView
import salepageinfo.Block

/**
 * The product page's second screen: the specification (its content and list), the content blocks,
 * the description (HTML; a tap opens it whole), the shop category and the related categories, as
 * the arguments say to show them.
 */
class ProductSecondScreenFragment : Fragment() {
    /**
     * Null until onCreateView, so refreshContent does nothing before the view exists.
     */
    private var content: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.product_second_screen, container, false)
        content = view.findViewById(R.id.product_second_screen_content)
        refreshContent()
        return view
    }

    fun refreshContent() {
        val content = content ?: return
        val args = arguments ?: Bundle()
        // Cleared first, so a refresh rebuilds every row instead of adding to the old ones.
        content.removeAllViews()
        // Creates a row with 12dp side padding and 6dp top and bottom padding and appends it at
        // once, so rows appear in call order.
        fun row(text: CharSequence, size: Float = 14f) = TextView(requireContext()).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
        }.also { content.addView(it) }
        row(getString(R.string.product_specifications), 18f)
        args.getString(ARG_SPEC_CONTENT)?.let { row(it) }
        args.getStringArray(ARG_SPEC_LIST)?.forEach { row("• $it") }
        // One row per block, with its title on the first line and its text below.
        BundleCompat.getParcelableArrayList(args, ARG_BLOCKS, Block::class.java)?.forEach { row(it.title + "\n" + it.text) }
        val html = args.getString(ARG_HTML_CONTENT)
        // Shown only when the flag is set and HTML is present; a tap passes the raw HTML to the
        // host if the host is a ProductPageView.
        if (args.getBoolean(ARG_SHOW_HTML_CONTENT) && html != null) {
            row(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)).setOnClickListener { (activity as? ProductPageView)?.openProductPlusContent(html) }
        }
        // The shop category needs both its flag and a non-empty text.
        if (args.getBoolean(ARG_SHOW_SHOP_CATEGORY)) args.getString(ARG_SHOP_CATEGORY_TEXT)?.takeIf { it.isNotEmpty() }?.let { row(it) }
        // Related categories appear regardless of the flags, one row per name.
        BundleCompat.getParcelableArrayList(args, ARG_RELATED_CATEGORIES, RelatedCategory::class.java)?.forEach { row(it.name) }
    }

    companion object {
        const val ARG_SALE_PAGE_ID = "salePageId"
        const val ARG_SPEC_CONTENT = "specContent"
        const val ARG_SPEC_LIST = "specList"
        const val ARG_HTML_CONTENT = "htmlContent"
        const val ARG_SHOP_CATEGORY_ID = "shopCategoryId"
        const val ARG_SHOP_CATEGORY_TEXT = "shopCategoryText"
        const val ARG_SHOW_RECOMMEND = "showRecommend"
        const val ARG_SHOW_HTML_CONTENT = "showHtmlContent"
        const val ARG_SHOW_SHOP_CATEGORY = "showShopCategory"
        const val ARG_BLOCKS = "blocks"
        const val ARG_REVIEW_PREVIEW = "reviewPreview"
        const val ARG_RELATED_CATEGORIES = "relatedCategories"
    }
}

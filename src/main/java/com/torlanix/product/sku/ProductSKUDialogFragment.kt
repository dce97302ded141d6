/*
 * Shows a dialog for choosing a SKU and a quantity for a sale page. Each SKU is a radio button,
 * and sold-out ones are disabled. update() keeps the quantity within the chosen SKU's stock and
 * enables Confirm only when that stock is above zero. Confirm hands the page id, SKU id and
 * quantity to the SkuBehavior, and the dialog closes when the behaviour calls back.
 */
package com.torlanix.product.sku

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.wallet.ui.R
import com.torlanix.data.model.salepage.SalePageRegularOrder
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import skubehavior.SkuBehavior

/**
 * The SKU dialog: the page's SKUs (those sold out can't be chosen), a quantity up to what is left
 * of the chosen one, and Confirm, which hands the choice to the page's SKU behaviour (into the cart)
 * and closes once it is done.
 */
class ProductSKUDialogFragment : DialogFragment() {
    /**
     * Set only through newInstance and not saved, so a dialog the system recreates has no page and
     * closes itself.
     */
    private var salePage: SalePageWrapper? = null
    private var regularOrder: SalePageRegularOrder? = null
    private var behavior: SkuBehavior? = null
    private var selectedSkuId: Int? = null
    private var memberCollectionIds: List<String> = emptyList()
    /**
     * Starts at 1 and is kept between 1 and the stock by update().
     */
    private var qty = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.product_sku_dialog, container, false)
        val page = salePage
        // Without a page there is nothing to show, so the dialog closes and returns the empty
        // layout.
        if (page == null) {
            dismissAllowingStateLoss()
            return view
        }
        view.findViewById<TextView>(R.id.product_sku_title).text = page.title
        val group = view.findViewById<RadioGroup>(R.id.product_sku_options)
        val quantity = view.findViewById<TextView>(R.id.product_sku_quantity)
        val confirm = view.findViewById<TextView>(R.id.product_sku_confirm)
        // The chosen SKU's stock; 0 when no SKU is chosen or its id isn't in the list.
        fun stock() = page.skuPropertySetList?.firstOrNull { it.SaleProductSKUId == selectedSkuId }?.SellingQty ?: 0
        fun update() {
            // Clamped after every change: with stock 3, pressing plus at 3 gives 4 and then 3
            // again; with no stock the range is just 1.
            qty = qty.coerceIn(1, maxOf(1, stock()))
            quantity.text = getString(R.string.product_quantity, qty)
            // Confirm needs a chosen SKU that still has stock.
            confirm.isEnabled = selectedSkuId != null && stock() > 0
        }
        page.skuPropertySetList.orEmpty().forEach { sku ->
            val name = sku.PropertyNameSet ?: page.title
            group.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                // Sold-out SKUs stay in the list, labelled as sold out, but can't be picked.
                text = if (sku.SellingQty > 0) name else getString(R.string.product_sku_sold_out, name)
                isEnabled = sku.SellingQty > 0
                // A preselected id checks its button only if that SKU is in stock.
                isChecked = sku.SaleProductSKUId == selectedSkuId && isEnabled
                if (isEnabled) setOnClickListener {
                    selectedSkuId = sku.SaleProductSKUId
                    update()
                }
            })
        }
        // Minus can take qty to 0 briefly; update() brings it back to 1.
        view.findViewById<View>(R.id.product_sku_minus).setOnClickListener { qty--; update() }
        view.findViewById<View>(R.id.product_sku_plus).setOnClickListener { qty++; update() }
        confirm.setOnClickListener {
            val skuId = selectedSkuId ?: return@setOnClickListener
            // Disabled before handing over, so a second tap can't confirm again while the
            // behaviour runs.
            confirm.isEnabled = false
            behavior?.confirm(requireActivity(), page.salePageId, skuId, qty) { dismissAllowingStateLoss() }
        }
        // Sets the starting quantity text and the Confirm state before the view is shown.
        update()
        return view
    }

    companion object {
        fun newInstance(
            salePage: SalePageWrapper?,
            regularOrder: SalePageRegularOrder?,
            behavior: SkuBehavior,
            selectedSkuId: Int?,
            memberCollectionIds: List<String>,
        ) = ProductSKUDialogFragment().also {
            it.salePage = salePage
            it.regularOrder = regularOrder
            it.behavior = behavior
            it.selectedSkuId = selectedSkuId
            it.memberCollectionIds = memberCollectionIds
        }
    }
}

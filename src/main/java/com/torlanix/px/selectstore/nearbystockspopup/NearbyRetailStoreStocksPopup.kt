/*
 * Shows a titled list of nearby stores with stock, fetched when the view is created. The title is
 * a fixed heading, a line break, then the title argument. The fetch runs off the main thread
 * inside the view's lifecycle scope, and its rows are added back on the main thread. The listener
 * is called after every dismissal.
 */
package com.torlanix.px.selectstore.nearbystockspopup

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.wallet.ui.R
import core.IdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.WebApiServiceHolder
import network.salePageApiService

/** The stock of a sold-out product in the shop's retail stores, from the shop's web API; the listener hears when it closes. */
class NearbyRetailStoreStocksPopup : DialogFragment() {
    var listener: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.product_nearby_stocks, container, false)
        // Throws if the dialog was not made through newInstance or otherwise given arguments.
        val args = requireArguments()
        view.findViewById<TextView>(R.id.product_nearby_stocks_title).text =
            getString(R.string.product_nearby_stock_title) + "\n" + args.getString("title").orEmpty()
        val rows = view.findViewById<LinearLayout>(R.id.product_nearby_stocks_list)
        viewLifecycleOwner.lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) {
                // Any exception, such as a network failure, becomes null, so the list just stays
                // empty; a missing salePageId reads as 0.
                runCatching { WebApiServiceHolder.salePageApiService.getNearbyStocks(IdManager().shopId, args.getInt("salePageId")).data }.getOrNull()
            }
            answer.orEmpty().forEach { store ->
                rows.addView(TextView(requireContext()).apply {
                    // Each row is the location and quantity line, then the store's address on a
                    // second line.
                    text = getString(R.string.product_nearby_stock_row, store.locationName, store.qty) + "\n" + store.address
                    setPadding(0, 12, 0, 12)
                })
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.invoke()
    }

    companion object {
        fun newInstance(salePageId: Int, title: String, picUrl: String) = NearbyRetailStoreStocksPopup().apply {
            arguments = Bundle().apply {
                putInt("salePageId", salePageId)
                putString("title", title)
                putString("picUrl", picUrl)
            }
        }
    }
}

/*
 * Lists the shop's brands in a vertical layout built in code. It uses the same view model type as
 * the brand's sale page screen but loads with a null brand id. Observers use the view lifecycle,
 * so they stop when the view is destroyed.
 */
package com.torlanix.productbrand.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.observer.LiveDataObserver
import brandnav.BrandListViewModel
import brandnav.BrandSalePageState

/** The shop's brands; a tap opens the brand's sale pages (LiveDataObserver, kind 19). */
class BrandListFragment : Fragment() {
    lateinit var viewModel: BrandListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast holds because onCreateView always returns a LinearLayout.
        val list = view as LinearLayout
        viewModel = ViewModelProvider(this)[BrandListViewModel::class.java]
        viewModel.navigationEvent.observe(viewLifecycleOwner, LiveDataObserver(this))
        // Every emission rebuilds the rows from scratch.
        viewModel.entries.observe(viewLifecycleOwner) { brands ->
            list.removeAllViews()
            brands.forEach { (id, name) ->
                list.addView(TextView(requireContext()).apply {
                    text = name
                    textSize = 18f
                    setPadding(0, 16, 0, 16)
                    // Unlike the sale page rows, the id is passed unchanged along with the name.
                    setOnClickListener { viewModel.navigationEvent.value = BrandSalePageState.Brand(id, name) }
                })
            }
        }
        viewModel.load(requireContext(), null)
    }
}

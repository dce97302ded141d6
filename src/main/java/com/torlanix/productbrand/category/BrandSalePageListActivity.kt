/*
 * Lists a brand's sale pages in a vertical layout built in code. The view model's entries drive
 * the list, and a tapped row becomes a navigation event for the observer; loading starts only
 * after both observers are attached.
 */
package com.torlanix.productbrand.category

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.observer.LiveDataObserver
import brandnav.BrandListViewModel
import brandnav.BrandSalePageState

/** A brand's sale pages (extras brandId, brandName); a tap opens the sale page (LiveDataObserver, kind 18). */
class BrandSalePageListActivity : AppCompatActivity() {
    lateinit var viewModel: BrandListViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 96, 48, 48) }
        setContentView(list)
        title = intent.getStringExtra("brandName")
        viewModel = ViewModelProvider(this)[BrandListViewModel::class.java]
        viewModel.navigationEvent.observe(this, LiveDataObserver(this))
        // Each emission clears the layout and re-adds the heading and one row per page, so a
        // repeated load never stacks rows.
        viewModel.entries.observe(this) { pages ->
            list.removeAllViews()
            list.addView(TextView(this).apply { text = intent.getStringExtra("brandName"); textSize = 22f })
            pages.forEach { (id, name) ->
                list.addView(TextView(this).apply {
                    text = name
                    textSize = 18f
                    setPadding(0, 16, 0, 16)
                    // The entry's id is converted with toLong for the sale page state.
                    setOnClickListener { viewModel.navigationEvent.value = BrandSalePageState.SalePage(id.toLong()) }
                })
            }
        }
        viewModel.load(this, intent.getStringExtra("brandId").orEmpty())
    }
}

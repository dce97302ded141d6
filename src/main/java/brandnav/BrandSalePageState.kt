/*
 * Each tap destination in the brand pages knows how to start its own screen, so callers only call
 * launch with a Context.
 */
package brandnav

import android.content.Context
import android.content.Intent
import com.torlanix.productbrand.category.BrandSalePageListActivity
import router.buildRouteMeta

/** Where a tap in the brand pages leads: a brand's sale pages, or a sale page. */
sealed class BrandSalePageState {
    abstract fun launch(context: Context)

    data class Brand(val brandId: String, val name: String) : BrandSalePageState() {
        // Opens the brand's sale page list, passing the id and the display name as "brandId" and
        // "brandName" extras.
        override fun launch(context: Context) = context.startActivity(
            Intent(context, BrandSalePageListActivity::class.java).putExtra("brandId", brandId).putExtra("brandName", name))
    }

    data class SalePage(val salePageId: Long) : BrandSalePageState() {
        /**
         * Goes through the router by activity class name and puts salePageId as a long in the
         * route's bundle.
         */
        override fun launch(context: Context) =
            buildRouteMeta("com.torlanix.product.ProductPageActivity").apply { configure { it.putLong("salePageId", salePageId) } }.navigate(context, null)
    }
}

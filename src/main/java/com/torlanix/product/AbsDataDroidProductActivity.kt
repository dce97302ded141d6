package com.torlanix.product

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import app.wallet.ui.R
import com.torlanix.activity.NyBaseActionBarActivity
import com.torlanix.data.model.salepagev2info.SalePageResponse
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.product.data.SalePageReviewPreview
import core.ActivityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigator.NavigatorContext
import network.WebApiServiceHolder
import network.salePageApiService
import salepageinfo.SalePageHotList
import theme.ToolbarElevation

/**
 * The product page's data side: which sale page it shows (by id, or by code for a hidden page, and
 * its kind), its request to the shop's web API, and the answer handed to the page
 * (ProductSalePageCallback): the loaded page, or its error code.
 */
abstract class AbsDataDroidProductActivity : NyBaseActionBarActivity() {
    var salePageId: Int = 0
    var salePageCode: String? = null
    var salePageKind: Int = 0

    /** The sale page last loaded, for the page's screens. */
    var loadedSalePage: SalePageWrapper? = null
        private set

    /** The toolbar's back icon. */
    val backIconDrawable: Drawable by lazy { AppCompatResources.getDrawable(this, R.drawable.icon_common_back)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        NavigatorContext.init(this)
        ActivityTracker.register(application)
        super.onCreate(savedInstanceState)
    }

    /** How the toolbar's elevation is set by the base (DontChange leaves it to the page). */
    open fun getToolbarElevation(): ToolbarElevation = ToolbarElevation.LevelOne

    /** Asks the shop's web API for the sale page (by id, or by code for a hidden page). */
    fun requestSalePage(shopId: Int, salePageIdOrCode: String) {
        val callback = this as ProductSalePageCallback
        lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) {
                runCatching { WebApiServiceHolder.salePageApiService.getSalePage(shopId, salePageIdOrCode) }
                    .getOrElse { SalePageResponse(returnCode = "APP0001", message = it.message) }
            }
            val data = answer.data
            val page = data?.salePage
            if (answer.returnCode != "API0001" || data == null || page == null) {
                callback.showErrorDialog(answer.returnCode)
                return@launch
            }
            loadedSalePage = page
            callback.onSalePageLoaded(
                page, data.layoutTemplateTitles, SalePageHotList(), emptyList(), null, SalePageReviewPreview(),
                data.additionalInfo, salePageKind, data.regularOrder, data.relatedCategories, data.relatedBrands, data.memberCollectionIds,
            )
        }
    }
}

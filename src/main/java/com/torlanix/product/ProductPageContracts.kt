package com.torlanix.product

import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.data.model.salepage.SalePageRegularOrder
import com.torlanix.data.model.salepage.SalePageSmartTagData
import com.torlanix.data.bffmodel.salepage.RelatedCategory
import com.torlanix.product.data.SalePageReviewPreview
import brand.RelatedBrand
import salepageinfo.SalePageAdditionalInfo
import salepageinfo.SalePageHotList
import staffboard.StaffBoardRelatedWork
import java.util.regex.Pattern

/** What the product page's screens ask of the page. */
interface ProductPageView {
    fun scrollToTop()
    fun openProductPlusContent(content: String)
    fun onScreenScrolled(scrollToPage: Int)
    fun reload(salePageId: Int)
    fun onClose()
}

/** The answers of the sale page's requests (AbsDataDroidProductActivity.requestSalePage). */
interface ProductSalePageCallback {
    fun onSalePageLoaded(
        salePageWrapper: SalePageWrapper,
        layoutTemplateTitles: List<String>,
        salePageHotList: SalePageHotList,
        staffBoardRelatedWorks: List<StaffBoardRelatedWork>,
        salePageSmartTagData: SalePageSmartTagData?,
        salePageReviewPreview: SalePageReviewPreview,
        additionalInfo: SalePageAdditionalInfo,
        salePageKind: Int,
        salePageRegularOrder: SalePageRegularOrder?,
        relatedCategoryList: List<RelatedCategory>,
        relatedBrandList: List<RelatedBrand>,
        memberCollectionIds: List<String>
    )

    fun onSubscribedSkuLoaded(subscribedSkuIdList: List<String>)

    fun showErrorDialog(errorCode: String?)
}

/** The page that binds the sale page's data to its screens and bottom button: the applicable activities it built. */
interface ProductPageDataBinder {
    fun getApplicableActivities(): List<com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel>
}

/** The page that gives the bottom button its texts (its resources). */
interface ProductPageStringProvider

/** Reads the shop's error codes: letters, a two-digit group and a two-digit case (group 3), e.g. API0002. */
object ErrorCodeParser {
    val pattern: Pattern = Pattern.compile("^([A-Z]+)(\\d{2})(\\d{2})$")
}

/*
 * Shows a product sale page as two stacked fragment screens inside a drag layout, with a toolbar
 * and a bottom action button whose mode follows the page status. On resume it requests the sale
 * page by id, or by code for hidden pages. onSalePageLoaded stores the result in fields, derives
 * feature lists, promotions, applicable activities and tags, and then either refreshes the
 * existing fragments or builds new ones from Bundles. The same fields drive the bottom button, SKU
 * dialog, share, calendar and cart actions, and are saved to and restored from instance state. A
 * shopping-cart mode flag read from the intent switches the bottom button, navigation icon, SKU
 * behavior, tracking category and visible sections.
 */
package com.torlanix.product

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import applicable.ApplicableActivityRules
import backinstock.BackInStockRepository
import brand.RelatedBrand
import cart.ShoppingCartHelper
import com.facebook.appevents.AppEventsLogger
import com.torlanix.base.router.args.ProductPageActivityArgs
import com.torlanix.base.views.dialog.AlertDialogFragment
import com.torlanix.base.views.dialog.LoadingDialogFragment
import com.torlanix.base.views.dialog.QuestionDialogFragment
import com.torlanix.data.bffmodel.salepage.RelatedCategory
import com.torlanix.data.model.salepage.SalePageRegularOrder
import com.torlanix.data.model.salepage.SalePageSmartTagData
import com.torlanix.data.model.salepagev2info.ProductTypeDef
import com.torlanix.data.model.salepagev2info.Promotion
import com.torlanix.data.model.salepagev2info.SalePageKindDef
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import com.torlanix.data.model.salepagev2info.TargetRegionType
import com.torlanix.floatingtoolbox.view.FloatingToolbox
import com.torlanix.brivanor.v2.virtualproduct.VirtualProductDisplayType
import com.torlanix.product.addshoppingcart.ShoppingCartAddShoppingCartBtn
import com.torlanix.product.data.SalePageReviewPreview
import com.torlanix.product.firstscreen.ProductFirstScreenFragment
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel
import com.torlanix.product.productplus.ProductPlusWebActivity
import com.torlanix.product.secondscreen.ProductSecondScreenFragment
import com.torlanix.product.sku.ProductSKUDialogFragment
import com.torlanix.px.selectstore.nearbystockspopup.NearbyRetailStoreStocksPopup
import com.torlanix.ui.ProductBottomButton
import common.R as CommonR
import conversion.EventIdBinder
import core.ActivityTracker
import core.IdManager
import core.R
import helper.FeatureSwitch
import helper.PromotionChecker
import helper.ShareToBuyHelper
import kotlinx.coroutines.launch
import navargs.NavArgsLazy
import navigator.Navigator
import navigator.NavigatorContext
import preference.AppPreferences
import salepageinfo.SalePageAdditionalInfo
import salepageinfo.SalePageHotList
import servicetype.ServiceType
import share.ShareContent
import skubehavior.NormalSkuBehavior
import skubehavior.ShoppingCartSkuBehavior
import soldout.SoldOutActionType
import staffboard.StaffBoardRelatedWork
import status.SalePageStatus
import theme.DimenUtils
import theme.DrawableFactory
import theme.ThemeColors
import theme.ThemeHelper
import theme.ToolbarElevation
import time.PeriodUtils
import toolbarmenu.ProductToolbarMenu
import toolbarmenu.ShareMenuListener
import tools.PageUtils
import tracking.AnalyticsManager
import tracking.FacebookEventHelper
import util.ImageLoaders
import util.LogRecorder
import util.MemoryUtils
import util.bindView
import virtualtag.VirtualProductTagHelper

/**
 * Acts as the view, data binder and string provider for the product page, and as the SKU dialog
 * host for the add-to-cart button. Nearly every field below stays null or empty until
 * onSalePageLoaded has run once, and the handlers skip their work while salePageWrapper is null.
 */
class ProductPageActivity : AbsDataDroidProductActivity(), ProductPageView, ProductSalePageCallback, ProductPageDataBinder, ShoppingCartAddShoppingCartBtn.SkuDialogHost, ProductPageStringProvider {
    /**
     * Holds the open SKU dialog so that showSkuDialog can dismiss it before opening a new one; at
     * most one is shown at a time.
     */
    private var productSKUDialogFragment: ProductSKUDialogFragment? = null
    /**
     * The first and second screens are created in onSalePageLoaded or restored from saved state in
     * onCreate. onResume treats a missing first screen as a reason to fetch the page again.
     */
    private var firstScreenFragment: ProductFirstScreenFragment? = null
    private var secondScreenFragment: ProductSecondScreenFragment? = null

    /**
     * The last loaded sale page. It is replaced on each onSalePageLoaded call and compared with
     * the incoming page's id to tell whether the page changed.
     */
    private var salePageWrapper: SalePageWrapper? = null

    private var salePageRegularOrder: SalePageRegularOrder? = null

    private var staffBoardRelatedWorks: List<StaffBoardRelatedWork>? = null

    /**
     * Passed to the bottom button and the SKU dialog; showSkuDialog substitutes an empty list
     * while it is still null.
     */
    private var memberCollectionIds: List<String>? = null

    private var salePageSmartTagData: SalePageSmartTagData? = null

    /**
     * Taken from the launch arguments and sent as the search string of the content-view event when
     * it is not null.
     */
    private var searchKeyword: String? = null

    /**
     * The description HTML, or null when it is empty or has an empty body. Together with cart mode
     * it decides whether the HTML section is shown, and it survives recreation through saved
     * state.
     */
    private var htmlContent: String? = null

    /**
     * Set to true once a share finishes in toolbarShareListener. onResume then marks the
     * share-to-buy item as shared and passes the flag to the bottom button.
     */
    private var isShareToFacebook: Boolean = false

    /**
     * Read from the launch arguments in onCreate and never changed afterwards, so every
     * mode-dependent choice in this class stays fixed for the activity's lifetime.
     */
    private var isShoppingCartMode: Boolean = false

    /**
     * Replaced on each initToolbar call, which happens in onCreate and again whenever a different
     * sale page is loaded. Any use of it before onCreate would throw because it is lateinit.
     */
    private lateinit var productToolbarHelper: ProductToolbarHelper

    /**
     * Built in onSalePageLoaded and cleared in cart mode, so getApplicableActivities returns an
     * empty list both before the first load and in cart mode.
     */
    private var applicableActivityList: ArrayList<ProductApplicableActivityDetailModel>? = null

    override fun getApplicableActivities(): List<ProductApplicableActivityDetailModel> = applicableActivityList ?: emptyList()

    private var salePageHotList: SalePageHotList? = null

    /**
     * Derived from salePageKind in fetchSalePage. trackSalePageView uses it to label the view
     * type, and onCreateOptionsMenu uses it to skip the menu for hidden pages.
     */
    private var salePageKindDef: SalePageKindDef? = null

    /**
     * A single loading dialog instance, reused each time a calendar event is added.
     */
    private val loadingDialogFragment: LoadingDialogFragment = LoadingDialogFragment()

    private val progressBar: ProgressBar by bindView(R.id.product_progressbar)

    private val maskView: View by bindView(R.id.product_maskview)

    private val toolbar: Toolbar by bindView(R.id.product_toolbar)

    private val dragLayout: ProducPageViewDragLayout by bindView(R.id.product_view_drag_layout)

    private val bottomButton: ProductPageBottomButton by bindView(R.id.product_product_page_bottom_button)

    private val analytics: AnalyticsManager by lazy {
        AnalyticsManager()
    }

    private val shopId: Int by lazy {
        IdManager().shopId
    }

    /**
     * Stored from each load; the shown code never reads it back.
     */
    private var relatedBrandList: List<RelatedBrand> = emptyList()

    /**
     * Starts true and is restored from saved state. onSalePageLoaded clears it, and
     * trackSalePageView sets it again once events are sent; onResume re-sends the view event only
     * while it is false.
     */
    private var sentGa: Boolean = true

    /**
     * Built in onSalePageLoaded as "https:" + the first image path + ".png", and empty when the
     * page has no images. onResume reloads the toolbar image only when it is non-empty.
     */
    private var imageUrl: String = ""

    /**
     * Sku ids the member has subscribed to for back-in-stock alerts. updateStatus checks it for
     * pages without SKU choices.
     */
    private var subscribedSkuIdList: List<String> = emptyList()

    @JvmField
    var loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Handles clicks from the normal-mode bottom button; onCreate attaches it only when the
     * non-cart stub is inflated.
     */
    private val bottomButtonListener = object : ProductBottomButton.OnButtonClickListener {
        // Records the page id in a preference set, then opens a calendar event for the selling
        // start time. Nothing happens when no page is loaded or no start time is set.
        override fun onCalendarClick(view: View) {
            val wrapper = salePageWrapper
            if (wrapper != null) {
                val sharedPreferences = getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
                // Copy the stored set; the instance returned by SharedPreferences must not be modified.
                val calendaredSalePageIds = HashSet<String>(sharedPreferences.getStringSet("calendaredSalePageIds", HashSet()) ?: HashSet())
                // The id is added only once, so repeated clicks leave the stored set unchanged.
                if (!calendaredSalePageIds.contains(wrapper.salePageId.toString())) {
                    calendaredSalePageIds.add(wrapper.salePageId.toString())
                    sharedPreferences.edit().putStringSet("calendaredSalePageIds", calendaredSalePageIds).apply()
                }
                val sellingStartDateTime = wrapper.sellingStartDateTime
                if (sellingStartDateTime != null) {
                    // The start time is passed on as a decimal string of its timeLong value; for
                    // example, a timeLong of 1700000000000 becomes "1700000000000".
                    val activateDate = sellingStartDateTime.timeLong.toString()
                    loadingDialogFragment.show(supportFragmentManager, "")
                    // The loading dialog is shown before the coroutine starts and dismissed inside
                    // it, with state loss allowed, before the calendar intent is sent. The first
                    // attempt uses ACTION_EDIT, and insertCalendarEvent falls back to
                    // ACTION_INSERT if that throws.
                    lifecycleScope.launch {
                        loadingDialogFragment.dismissAllowingStateLoss()
                        insertCalendarEvent(Intent.ACTION_EDIT, wrapper, wrapper.salePageId.toString(), activateDate)
                    }
                }
            }
        }

        // Shows progress, then either opens the SKU dialog for pages with SKU choices or adds the
        // page's single SKU directly to the cart.
        override fun onAddToCartClick(view: View) {
            progressBar.visibility = View.VISIBLE
            val wrapper = salePageWrapper
            if (wrapper != null) {
                if (wrapper.hasSKU()) {
                    showSkuDialog()
                } else {
                    val cartHelper = ShoppingCartHelper(this@ProductPageActivity)
                    // Pages without SKU choices use the first property set's SKU id, or an empty
                    // string when there is none.
                    val skuId = wrapper.skuPropertySetList?.firstOrNull()?.SaleProductSKUId?.toString() ?: ""
                    cartHelper.addToCart(salePageId.toString(), skuId) {
                        progressBar.visibility = View.GONE
                    }
                }
            }
            // The cart path hides the progress bar in its callback. This line hides it at once
            // when no page is loaded or when the SKU dialog path was taken, since neither has a
            // callback to do it.
            if (wrapper?.hasSKU() != false) progressBar.visibility = View.GONE
        }

        // Buys the first SKU at once with both tracking fields cleared; the progress bar is hidden
        // in the buyNow callback.
        override fun onBuyNowClick(view: View) {
            val cartHelper = ShoppingCartHelper(this@ProductPageActivity)
            salePageWrapper?.title
            cartHelper.trackingCategory = null
            cartHelper.trackingLabel = null
            val skuId = salePageWrapper?.skuPropertySetList?.firstOrNull()?.SaleProductSKUId?.toString() ?: ""
            cartHelper.buyNow(salePageId.toString(), skuId) {
                progressBar.visibility = View.GONE
            }
        }

        // Asks for confirmation before sharing. Only the positive button acts, running the same
        // flow as the toolbar share item.
        override fun onShareToBuyClick(view: View) {
            getString(CommonR.string.ok)
            getString(CommonR.string.cancel)
            val title = getString(R.string.share_to_buy_dialog_title)
            val message = getString(R.string.share_to_buy_dialog_message)
            val positiveButtonText = getString(R.string.share_to_buy_dialog_share)
            val negativeButtonText = getString(R.string.cancel)
            val dialog = QuestionDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("positiveButtonText", positiveButtonText)
            args.putString("negativeButtonText", negativeButtonText)
            dialog.arguments = args
            dialog.positiveListener = DialogInterface.OnClickListener { _, _ ->
                toolbarShareListener.onShareClick()
            }
            dialog.negativeListener = null
            dialog.show(supportFragmentManager, "com.torlanix.dialog.questionDialog")
        }

        // Opens the nearby-store stock popup for the loaded page. When the popup calls its
        // listener, the page is fetched again so the status and bottom button reflect the new
        // selection.
        override fun onNearbyStoreClick() {
            val wrapper = salePageWrapper
            if (wrapper != null) {
                val popup = NearbyRetailStoreStocksPopup.newInstance(wrapper.salePageId, wrapper.title, wrapper.picURL)
                popup.listener = {
                    fetchSalePage(salePageId)
                }
                popup.show(supportFragmentManager, "NearbyRetailStoreStocksPopup")
            }
        }
    }

    /**
     * Used only by the cart-mode button, which always goes through the SKU dialog.
     */
    private val addShoppingCartListener = object : ShoppingCartAddShoppingCartBtn.OnAddShoppingCartListener {
        override fun onAddShoppingCart() {
            showSkuDialog()
        }
    }

    /**
     * Shared by the toolbar menu and the share-to-buy dialog.
     */
    private val toolbarShareListener = object : ShareMenuListener {
        override fun onShareClick() {
            progressBar.visibility = View.VISIBLE
            // The event category depends on the mode; the action and label are the same in both
            // cases.
            if (isShoppingCartMode) {
                analytics.trackEvent(
                    resources.getString(R.string.ga_category_share_shopppingcart_product_page),
                    resources.getString(R.string.ga_action_share),
                    salePageId.toString()
                )
            } else {
                analytics.trackEvent(
                    resources.getString(R.string.ga_category_share_product_page),
                    resources.getString(R.string.ga_action_share),
                    salePageId.toString()
                )
            }
            analytics.trackButtonClick(
                resources.getString(R.string.fa_share_button),
                null,
                null,
                resources.getString(R.string.fa_sale_page),
                salePageId.toString(),
                null
            )
            val shareContent = ShareContent.SalePage(salePageWrapper?.title, salePageId)
            // The share suspends inside lifecycleScope, so the flag and the progress bar are
            // updated only after it returns, and nothing runs if the activity is destroyed first.
            lifecycleScope.launch {
                shareContent.share(this@ProductPageActivity)
                isShareToFacebook = true
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Slides the first view back to the top of the drag layout and posts an animation-frame
     * invalidation so the slide keeps running. It then reports page 1 to the layout.
     */
    override fun scrollToTop() {
        val layout = dragLayout
        layout.dragHelper.smoothSlideViewTo(layout.firstView, 0, 0)
        ViewCompat.postInvalidateOnAnimation(layout)
        layout.onPageChanged(1)
    }

    /**
     * In cart mode the content goes through the navigator as a deep link built from the cart
     * web-view scheme. Otherwise it is sent straight to ProductPlusWebActivity under its own extra
     * key.
     */
    override fun openProductPlusContent(content: String) {
        if (isShoppingCartMode) {
            val bundle = Bundle()
            bundle.putString("com.torlanix.base.utils.navigator.argument.provider.ShoppingCartWebArgumentProvider.content", content)
            val scheme: String = NavigatorContext.resources.getString(CommonR.string.scheme_shoppingcart_product_webview)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(String.format(Navigator.URI_FORMAT, scheme))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtras(bundle)
            Navigator(intent).navigate(this@ProductPageActivity)
        } else {
            val bundle = Bundle()
            bundle.putString("com.torlanix.product.productplus.webviewContent", content)
            val intent = Intent(this@ProductPageActivity, ProductPlusWebActivity::class.java)
            intent.putExtras(bundle)
            // Under low memory the page cache is cleared and a notice is shown before the web page
            // opens. The page opens in either branch.
            if (MemoryUtils.isLowMemory()) {
                PageUtils.clearMemoryCache(this@ProductPageActivity)
                Toast.makeText(this@ProductPageActivity, getString(R.string.low_memory), 0).show()
                startActivity(intent)
            } else {
                startActivity(intent)
            }
        }
    }

    /**
     * The base class leaves the elevation unchanged; this activity sets it itself through
     * updateToolbarElevation based on the first screen's scroll alpha.
     */
    override fun getToolbarElevation(): ToolbarElevation {
        return ToolbarElevation.DontChange
    }

    /**
     * Picks a message from group 3 of ErrorCodeParser's pattern when the whole code matches. A
     * code of "01" or "02" means closed or missing, "05" means not started, and any other code
     * falls back to the generic error text.
     */
    override fun showErrorDialog(errorCode: String?) {
        val matcher = ErrorCodeParser.pattern.matcher(errorCode ?: "")
        // A null error code is matched as an empty string. When there is no match the code becomes
        // "", which leads to the generic message.
        val code: String = (if (matcher.matches()) matcher.group(3) else null) ?: ""
        val msg: String = when (code) {
            "01" -> getString(R.string.salepage_not_exist_or_closed)
            "02" -> getString(R.string.salepage_not_exist_or_closed)
            "05" -> getString(R.string.salepage_not_start)
            else -> null
        } ?: this.resources.getString(R.string.salepage_error_message)
        // The raw error code is appended in parentheses after the error-code label; a null code is
        // printed as "null", as in fetchSalePage's error path.
        val showError = (msg + "(" + resources.getString(R.string.alert_error_code) + ":" + errorCode + ")").trimIndent()
        val reload: String = getString(R.string.action_reload)
        val back: String = getString(R.string.action_back)
        val dialog = AlertDialogFragment()
        val args = Bundle()
        args.putString("title", null)
        args.putString("message", showError)
        // The dialog cannot be cancelled, so the user must either reload the same id or leave the
        // page.
        args.putBoolean("cancelable", false)
        args.putString("positiveButtonText", reload)
        args.putString("negativeButtonText", back)
        dialog.arguments = args
        dialog.positiveListener = DialogInterface.OnClickListener { _, _ ->
            reload(salePageId)
        }
        dialog.negativeListener = DialogInterface.OnClickListener { _, _ ->
            finish()
        }
        dialog.show(supportFragmentManager, "com.torlanix.dialogs.alertDialog")
    }

    /**
     * Receives a loaded sale page and updates every derived piece of state in a fixed order. The
     * fields are stored first, so the bottom button, refreshStatus and updateStatus read the new
     * page. Lists, promotions, activities and tags are derived next, the fragments are refreshed
     * or rebuilt, and the view is tracked last.
     */
    override fun onSalePageLoaded(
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
    ) {
        val currentWrapper = this.salePageWrapper
        // Counts as a change only when an earlier page exists with a different id. The first load
        // and reloads of the same page both give false.
        val isSalePageChanged: Boolean = currentWrapper != null && currentWrapper.salePageId != salePageWrapper.salePageId
        if (sentGa) {
            sentGa = false
        }
        this.memberCollectionIds = memberCollectionIds
        progressBar.visibility = View.GONE
        maskView.visibility = View.GONE
        this.salePageWrapper = salePageWrapper
        this.salePageRegularOrder = salePageRegularOrder
        // Replaces the id the activity was launched with by the id the server returned; for hidden
        // pages fetched by code, this is where the numeric id is first known.
        salePageId = salePageWrapper.salePageId
        this.staffBoardRelatedWorks = staffBoardRelatedWorks
        this.salePageSmartTagData = salePageSmartTagData
        this.salePageHotList = salePageHotList
        this.relatedBrandList = relatedBrandList
        // Must run before refreshStatus, because updateStatus reads productBottomButton.salePage,
        // which setData fills in.
        bottomButton.setData(salePageWrapper, salePageRegularOrder, memberCollectionIds, this@ProductPageActivity)
        refreshStatus()
        val shortDescription: String = salePageWrapper.shortDescription
        // Strips the list tags and splits on closing items. For example,
        // "<ul><li>A</li><li>B</li></ul>" becomes "A</li>B</li>", splits into ["A", "B", ""], and
        // after removeEmptyItems leaves ["A", "B"].
        val featureList = removeEmptyItems(
            shortDescription.replace("<ul>", "").replace("</ul>", "").replace("<li>", "")
                .split(Regex("</li>")).toTypedArray()
        )
        val productSpecList = layoutTemplateTitles.toTypedArray()
        val subDescript: String = salePageWrapper.subDescript
        // The sub-description is parsed the same way and becomes the second screen's spec list.
        val productReviewList = removeEmptyItems(
            subDescript.replace("<ul>", "").replace("</ul>", "").replace("<li>", "")
                .split(Regex("</li>")).toTypedArray()
        )
        val descriptionHtml: String? = additionalInfo.description.html
        // Rejects empty HTML and HTML containing an empty body, so for
        // "<html><body></body></html>" htmlContent is null and the HTML section stays hidden.
        htmlContent = if (!TextUtils.isEmpty(descriptionHtml) && !descriptionHtml!!.contains("<body></body>")) descriptionHtml else null
        val promotions = salePageWrapper.promotions
        val normalPromotionList = ArrayList<Promotion>()
        val normalPromotionContainer = HashMap<String, ArrayList<Promotion>>()
        // Keeps only promotions whose start and end times enclose now and that are
        // promotion-engine, discount, reach-quantity, reach-price, free-gift or bundle kinds. Any
        // other kind is dropped even when it is in period.
        promotions?.forEach { promotionItem ->
            if (PeriodUtils.isInPeriod(promotionItem.startDateTime.timeLong, promotionItem.endDateTime.timeLong)) {
                if (promotionItem.isPromotionEngine) {
                    normalPromotionList.add(promotionItem)
                } else if (PromotionChecker.isDiscountPromotion(promotionItem.typeDef.name, promotionItem.discountTypeDef.name)) {
                    normalPromotionList.add(promotionItem)
                } else if (PromotionChecker.isReachQtyPromotion(promotionItem.typeDef.name, promotionItem.discountTypeDef.name) || PromotionChecker.isReachPricePromotion(promotionItem.typeDef.name, promotionItem.discountTypeDef.name)) {
                    normalPromotionList.add(promotionItem)
                } else if (PromotionChecker.isFreeGiftPromotion(promotionItem.typeDef.name, promotionItem.discountTypeDef.name)) {
                    normalPromotionList.add(promotionItem)
                } else if (PromotionChecker.isBundlePromotion(promotionItem.typeDef.name, promotionItem.discountTypeDef.name)) {
                    normalPromotionList.add(promotionItem)
                }
            }
        }
        // The container only wraps the list under one key; normalPromotionPair below is that same
        // list.
        normalPromotionContainer.put("NormalPromotion", normalPromotionList)
        val normalPromotionPair = normalPromotionContainer.get("NormalPromotion")
        // Activities are ordered as gifts, then e-coupons, then promotions. The gift entries are
        // labelled with the gift type string.
        val activityList = ArrayList<ProductApplicableActivityDetailModel>()
        val giftActivityTypeName: String = getString(R.string.promotion_type_gift)
        activityList.addAll(salePageWrapper.gifts.map { ProductApplicableActivityDetailModel(it, giftActivityTypeName) })
        val pointsPayPairs = salePageWrapper.pointsPayPairs.firstOrNull()
        // A points-pay pair counts only when its first entry has more than zero points; a missing
        // pair counts as zero.
        val isPointsPayPairExist = (pointsPayPairs?.pairsPoints ?: 0) > 0
        // E-coupons are listed only on pages without points-pay pairs; each one must be both in
        // period and displayable before it is converted.
        if (!isPointsPayPairExist) {
            val eCouponsDetail = salePageWrapper.eCoupons?.firstOrNull()?.ECouponList
            val eCouponsApplicableList = eCouponsDetail?.asSequence()
                ?.filter { ApplicableActivityRules.isECouponInPeriod(it) }
                ?.filter { ApplicableActivityRules.isECouponDisplayable(it) }
                ?.map { ApplicableActivityRules.toECouponModel(this@ProductPageActivity, it) }
                ?.toList() ?: emptyList()
            activityList.addAll(eCouponsApplicableList)
        }
        // With points-pay pairs, only points-pay promotions are kept and use their own model;
        // without them, every kept promotion is mapped. For example, pairsPoints 100 drops the
        // e-coupons and every promotion that is not points-pay.
        val normalPromotionsApplicableList: Sequence<ProductApplicableActivityDetailModel>? = if ((salePageWrapper.pointsPayPairs.firstOrNull()?.pairsPoints ?: 0) > 0) {
            normalPromotionPair?.asSequence()
                ?.filter { ApplicableActivityRules.isPointsPayPromotion(it) }
                ?.map { ApplicableActivityRules.toPointsPayPromotionModel(it) }
        } else {
            normalPromotionPair?.asSequence()
                ?.map { ApplicableActivityRules.toPromotionModel(it) }
        }
        val pointsPayNormalPromotionsApplicableList = normalPromotionsApplicableList?.toList() ?: emptyList()
        activityList.addAll(pointsPayNormalPromotionsApplicableList)
        applicableActivityList = activityList
        val gifts = salePageWrapper.gifts
        val productTags = ArrayList<String>()
        // Adds the target-region tag when any promotion, in period or not, targets CountryRegion.
        if (salePageWrapper.promotions.firstOrNull { promotionItem -> TargetRegionType.from(promotionItem.targetRegionTypeDef) == TargetRegionType.CountryRegion } != null) {
            productTags.add(getString(R.string.product_tags_target_region))
        }
        val promotionsApplicableForSpecialUsers = salePageWrapper.promotions.filter { promotionItem -> promotionItem.promotionTargetMemberTierList.isNotEmpty() }
        // One member-tier promotion shows the card name of its first tier; two or more show the
        // generic loyalty word; none adds no tag.
        val memberTierTag: String = when (promotionsApplicableForSpecialUsers.size) {
            0 -> ""
            1 -> getString(
                R.string.promotion_member_loyalty,
                PromotionChecker.getMemberTierName(
                    this@ProductPageActivity,
                    promotionsApplicableForSpecialUsers.first().promotionTargetMemberTierList.first().crmShopMemberCardName
                )
            )
            else -> getString(R.string.promotion_member_loyalty, getString(R.string.loyalty))
        }
        if (memberTierTag.isNotEmpty()) {
            productTags.add(memberTierTag)
        }
        if (salePageWrapper.isPointsPayProduct) {
            productTags.add(getString(R.string.product_tags_points_pay))
        }
        if (salePageWrapper.isAPPOnlyPromotion) {
            productTags.add(getString(R.string.product_tags_app_only_promotion))
        }
        if (salePageWrapper.isHiddenSalePage) {
            productTags.add(getString(R.string.product_tag_exclusives))
        }
        // Only the first major item's shipping type is checked; 7 selects the regular-order tag
        // and 8 the partial-pickup tag, as listed.
        if (salePageWrapper.majorList.firstOrNull()?.ShippingTypeDef == 7) {
            productTags.add(getString(R.string.product_tag_regular_order))
        }
        if (salePageWrapper.majorList.firstOrNull()?.ShippingTypeDef == 8) {
            productTags.add(getString(R.string.product_tag_partial_pickup))
        }
        if (gifts.isNotEmpty()) {
            productTags.add(getString(R.string.product_tag_gift_with_purchase))
        }
        // The free-shipping text is added as given, without a string lookup, and only when it is
        // present.
        salePageWrapper.freeShippingTag?.let {
            productTags.add(it)
        }
        if (salePageWrapper.isPurchaseExtra) {
            productTags.add(getString(R.string.product_tag_purchase_extra))
        }
        if (salePageWrapper.canOverseaShipping) {
            productTags.add(getString(R.string.product_tag_oversea_shipping))
        }
        // Virtual products add a tag only when the display type of the first major item is
        // recognised and the helper returns text for it.
        if (salePageWrapper.productType == ProductTypeDef.Virtual) {
            val displayType = VirtualProductDisplayType.from(salePageWrapper.majorList.firstOrNull()?.VirtualProductDisplayTypeDef)
            if (displayType != null) {
                VirtualProductTagHelper.getTagText(displayType, this@ProductPageActivity)?.let {
                    productTags.add(it)
                }
            }
        }
        // Cart mode shows no applicable activities; clearing the list here also empties what
        // getApplicableActivities returns.
        if (isShoppingCartMode) {
            applicableActivityList?.clear()
        }
        if (this.salePageWrapper != null) {
            if (salePageWrapper.imageList.isNotEmpty()) {
                imageUrl = "https:" + salePageWrapper.imageList.firstOrNull()?.PicUrl + ".png"
                productToolbarHelper.setProductImage(ImageLoaders.of(this@ProductPageActivity), imageUrl)
            } else {
                imageUrl = ""
            }
        } else {
            imageUrl = ""
        }
        salePageWrapper.serviceTye
        val firstScreen = firstScreenFragment
        // The same sale page only refreshes the existing screens.
        if (firstScreen != null && secondScreenFragment != null && !isSalePageChanged) {
            firstScreen.refreshContent()
            secondScreenFragment?.refreshContent()
        } else {
            // Each Bundle carries what that screen needs to render without calling back for page
            // data. The recommendations, shop category and HTML sections are turned off in cart
            // mode.
            val firstScreenArgs = Bundle()
            firstScreenArgs.putBoolean(ProductFirstScreenFragment.ARG_IS_SHOPPING_CART, isShoppingCartMode)
            firstScreenArgs.putInt(ProductFirstScreenFragment.ARG_SALE_PAGE_ID, salePageId)
            firstScreenArgs.putStringArrayList(ProductFirstScreenFragment.ARG_PRODUCT_TAGS, productTags)
            firstScreenArgs.putStringArray(ProductFirstScreenFragment.ARG_FEATURES, featureList)
            firstScreenArgs.putStringArray(ProductFirstScreenFragment.ARG_LAYOUT_TEMPLATE_TITLES, productSpecList)
            firstScreenArgs.putParcelable(ProductFirstScreenFragment.ARG_REVIEW_PREVIEW, salePageReviewPreview)
            firstScreenArgs.putInt(ProductFirstScreenFragment.ARG_SALE_PAGE_KIND, salePageKind)
            firstScreenArgs.putSerializable(ProductFirstScreenFragment.ARG_REGULAR_ORDER_PROVIDER, salePageRegularOrder?.regularOrderProvider)
            val newFirstScreen = ProductFirstScreenFragment()
            newFirstScreen.arguments = firstScreenArgs
            firstScreenFragment = newFirstScreen
            val secondScreenArgs = Bundle()
            secondScreenArgs.putInt(ProductSecondScreenFragment.ARG_SALE_PAGE_ID, salePageId)
            secondScreenArgs.putString(ProductSecondScreenFragment.ARG_SPEC_CONTENT, additionalInfo.specInfo.content)
            secondScreenArgs.putStringArray(ProductSecondScreenFragment.ARG_SPEC_LIST, productReviewList)
            secondScreenArgs.putString(ProductSecondScreenFragment.ARG_HTML_CONTENT, htmlContent)
            secondScreenArgs.putInt(ProductSecondScreenFragment.ARG_SHOP_CATEGORY_ID, salePageWrapper.shopCategoryId)
            secondScreenArgs.putString(ProductSecondScreenFragment.ARG_SHOP_CATEGORY_TEXT, salePageWrapper.shopCategoryText)
            secondScreenArgs.putBoolean(ProductSecondScreenFragment.ARG_SHOW_RECOMMEND, !isShoppingCartMode)
            secondScreenArgs.putBoolean(ProductSecondScreenFragment.ARG_SHOW_HTML_CONTENT, shouldShowHtmlContent())
            secondScreenArgs.putBoolean(ProductSecondScreenFragment.ARG_SHOW_SHOP_CATEGORY, !isShoppingCartMode)
            secondScreenArgs.putParcelableArrayList(ProductSecondScreenFragment.ARG_BLOCKS, ArrayList(additionalInfo.blocks))
            secondScreenArgs.putParcelable(ProductSecondScreenFragment.ARG_REVIEW_PREVIEW, salePageReviewPreview)
            secondScreenArgs.putParcelableArrayList(ProductSecondScreenFragment.ARG_RELATED_CATEGORIES, ArrayList(relatedCategoryList))
            val newSecondScreen = ProductSecondScreenFragment()
            newSecondScreen.arguments = secondScreenArgs
            secondScreenFragment = newSecondScreen
            // A different page resets the toolbar to transparent, rebuilds it, and replaces both
            // fragments. The very first load adds them instead, since nothing is attached to the
            // frames yet.
            if (isSalePageChanged) {
                val helper = productToolbarHelper
                for (view in helper.menu.getActionViews()) {
                    view.alpha = 0.0f
                }
                if (helper.activity.supportActionBar != null) {
                    val lp = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                    lp.setMargins(0, 0, 0, 0)
                    helper.activity.supportActionBar?.setCustomView(helper.titleView, lp)
                }
                // The title view is moved back to the action bar's custom view and removed from
                // the toolbar before initToolbar builds a new helper with a fresh title view.
                helper.toolbar.removeView(helper.titleView)
                helper.setAlpha(0.0f)
                initToolbar()
                productToolbarHelper.setProductImage(ImageLoaders.of(this@ProductPageActivity), imageUrl)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.product_first_screen_framelayout, firstScreenFragment!!)
                    .replace(R.id.product_second_screen_framelayout, secondScreenFragment!!)
                    .commitAllowingStateLoss()
                // Runs the replacement at once, so the layout request below measures the new
                // fragments' views rather than the old ones.
                supportFragmentManager.executePendingTransactions()
                val layout = dragLayout
                // -1 clears the cached screen heights so the drag layout measures them again, and
                // page 0 puts the new page back on its first screen.
                layout.firstViewHeight = -1
                layout.secondViewHeight = -1
                layout.currentPage = 0
                layout.requestLayout()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.product_first_screen_framelayout, firstScreenFragment!!)
                    .add(R.id.product_second_screen_framelayout, secondScreenFragment!!)
                    .commitAllowingStateLoss()
            }
        }
        // Runs on every load, and sets sentGa back to true once the events are sent.
        trackSalePageView()
    }

    /**
     * Called when the back-in-stock query returns; it re-runs updateStatus so the button can
     * switch between the alert and cancel-alert modes.
     */
    override fun onSubscribedSkuLoaded(subscribedSkuIdList: List<String>) {
        this.subscribedSkuIdList = subscribedSkuIdList
        val wrapper = salePageWrapper
        if (wrapper != null) {
            updateStatus(SalePageStatus.valueOf(wrapper.statusDef))
        }
    }

    /**
     * Chooses the request by page kind. Hidden pages need salePageCode and send nothing when it is
     * null; normal pages use the numeric id; unknown or unmatched kinds show the error dialog with
     * no code.
     */
    private fun fetchSalePage(salePageId: Int) {
        val def: SalePageKindDef? = SalePageKindDef.from(salePageKind)
        salePageKindDef = def
        when (def) {
            SalePageKindDef.Hidden -> {
                salePageCode?.let {
                    requestSalePage(shopId, it)
                }
            }
            SalePageKindDef.Normal -> {
                requestSalePage(shopId, salePageId.toString())
            }
            SalePageKindDef.Unknown -> {
                showErrorDialog(null)
            }
            else -> {
                showErrorDialog(null)
            }
        }
    }

    /**
     * Applies the status straight away. For sold-out pages without SKU choices it also starts a
     * back-in-stock subscription query, whose result calls updateStatus a second time.
     */
    private fun refreshStatus() {
        val wrapper = salePageWrapper
        if (wrapper != null) {
            // Both the feature switch and a page without SKU choices are required, since the
            // subscription is checked against a single SKU id.
            if (FeatureSwitch.isBackInStockAlertEnabled() && !wrapper.hasSKU()) {
                if (SalePageStatus.valueOf(wrapper.statusDef) == SalePageStatus.SoldOut) {
                    val memberCode: String = IdManager().memberCode
                    val salePageIdText = salePageId.toString()
                    lifecycleScope.launch {
                        onSubscribedSkuLoaded(BackInStockRepository.getSubscribedSkuIds(memberCode, salePageIdText))
                    }
                }
            }
            updateStatus(SalePageStatus.valueOf(wrapper.statusDef))
        }
    }

    /**
     * Drops zero-length strings and keeps the order of the rest; whitespace-only strings are kept.
     */
    private fun removeEmptyItems(inputArray: Array<String>): Array<String> {
        val result: MutableList<String> = ArrayList()
        for (itemStr in inputArray) {
            if (itemStr.length > 0) {
                result.add(itemStr)
            }
        }
        return result.toTypedArray()
    }

    /**
     * Shows progress before fetching again; the progress bar is hidden when onSalePageLoaded runs.
     */
    override fun reload(salePageId: Int) {
        progressBar.visibility = View.VISIBLE
        fetchSalePage(salePageId)
    }

    /**
     * True only when description HTML exists and the activity is not in cart mode.
     */
    fun shouldShowHtmlContent(): Boolean {
        return (htmlContent != null && !isShoppingCartMode)
    }

    /**
     * The first screen's toolbar alpha drives both the elevation and the toolbar fade; without a
     * first screen the toolbar is fully opaque.
     */
    override fun onScreenScrolled(scrollToPage: Int) {
        val alpha = firstScreenFragment?.getToolbarAlpha() ?: 1.0f
        updateToolbarElevation(alpha)
        productToolbarHelper.setAlpha(alpha)
    }

    /**
     * Sends one page view to every configured tracker, using a single event id for the Facebook
     * content view and the server event so the two can be matched. Trackers that are null are
     * skipped.
     */
    private fun trackSalePageView() {
        val wrapper = salePageWrapper ?: return
        // Hidden pages are labelled as hidden-page views and normal pages as sale-page views; any
        // other kind gives an empty view type.
        val afEventActionType: String = when (salePageKindDef) {
            SalePageKindDef.Hidden -> getString(R.string.fa_hidden_sale_page)
            SalePageKindDef.Normal -> getString(R.string.fa_sale_page)
            else -> ""
        }
        val eventId: String = AnalyticsManager.eventIdGenerator().nextEventId()
        val facebookAnalytics = analytics
        val price = wrapper.price.toDouble()
        wrapper.shopCategoryId
        val viewedSalePageId = wrapper.salePageId
        val title = wrapper.title
        val keyword = searchKeyword
        val currency = facebookAnalytics.getCurrency()
        val contentViewBundle = Bundle()
        contentViewBundle.putString("fb_content_type", FacebookEventHelper.CONTENT_TYPE)
        contentViewBundle.putInt("fb_content_id", viewedSalePageId)
        contentViewBundle.putString("fb_description", title)
        contentViewBundle.putString("fb_currency", currency)
        if (keyword != null) {
            contentViewBundle.putString("fb_search_string", keyword)
        }
        // The content entry describes the viewed page as quantity 1 at the page price.
        contentViewBundle.putString("fb_content", FacebookEventHelper.buildContent(viewedSalePageId, 1, price))
        EventIdBinder.getInstance().attachEventId(contentViewBundle, eventId)
        AppEventsLogger.newLogger(this@ProductPageActivity).logEvent("fb_mobile_content_view", price, contentViewBundle)
        LogRecorder.getInstance().record(4, "salepage_id", viewedSalePageId.toString() + "_" + title)
        val analyticsWrapper = analytics
        val itemName = wrapper.title
        val itemId = wrapper.salePageId.toString()
        val itemPrice = wrapper.price.toDouble()
        val shopCategoryText = wrapper.shopCategoryText
        val shopCategoryId = wrapper.shopCategoryId
        val mainImageUrl: String = wrapper.mainImageList.firstOrNull()?.PicUrl ?: ""
        val status = SalePageStatus.valueOf(wrapper.statusDef)
        // Only sold-out, closed and unlisted pages count as unavailable; not-started pages count
        // as available.
        val isAvailable = status != SalePageStatus.SoldOut && status != SalePageStatus.IsClosed && status != SalePageStatus.UnListing
        val firebaseTracker = analyticsWrapper.firebaseTracker
        if (firebaseTracker != null) {
            val itemCurrency = analyticsWrapper.getCurrency()
            val viewFrom = analyticsWrapper.lastViewType
            val firebaseAnalytics = firebaseTracker.getFirebaseAnalytics()
            firebaseAnalytics.setCurrentScreen(ActivityTracker.currentActivity, afEventActionType, null)
            val itemBundle = firebaseTracker.createItemBundle(itemName = itemName, itemId = itemId, price = itemPrice)
            val viewItemBundle = Bundle()
            viewItemBundle.putString("currency", itemCurrency)
            viewItemBundle.putDouble("value", itemPrice)
            viewItemBundle.putString("view_from", viewFrom)
            viewItemBundle.putString("view_type", afEventActionType)
            viewItemBundle.putParcelableArray("items", arrayOf(itemBundle))
            firebaseTracker.getFirebaseAnalytics().logEvent("view_item", viewItemBundle)
        }
        val serverTracker = analyticsWrapper.serverTracker
        if (serverTracker != null) {
            val itemCurrency = analyticsWrapper.getCurrency()
            val viewFrom = analyticsWrapper.lastViewType
            val params = serverTracker.EventParams()
            params.put("item_name", itemName)
            params.put("item_id", itemId)
            params.put("currency", itemCurrency)
            params.put("price", itemPrice)
            params.put("view_from", viewFrom)
            params.put("view_type", afEventActionType)
            val eventParams = params.build("view_item")
            serverTracker.sender.send(eventParams, eventId)
        }
        analyticsWrapper.adTracker?.trackViewItem(itemName, itemId, itemPrice, shopCategoryText, mainImageUrl)
        analyticsWrapper.recommendTracker?.trackViewItem(itemId)
        analyticsWrapper.productViewTracker?.trackViewItem(itemId, itemName, shopCategoryId, shopCategoryText, mainImageUrl, itemPrice, analyticsWrapper.getCurrency(), isAvailable)
        analyticsWrapper.lastViewType = afEventActionType
        sentGa = true
    }

    /**
     * Builds a custom title image that scrolls back to the top when tapped, a layered navigation
     * icon, and a new toolbar helper. The toolbar starts fully transparent and fades in as the
     * first screen scrolls.
     */
    private fun initToolbar() {
        val inflate = LayoutInflater.from(this@ProductPageActivity).inflate(R.layout.product_customtoolbar, null) as ImageView
        inflate.setOnClickListener {
            scrollToTop()
        }
        val toolbarNavigation: LayerDrawable
        val toolbarOnClick: View.OnClickListener
        // Cart mode draws a themed back icon inset over the background and closes the activity;
        // normal mode uses the base back icon and goes through onBackPressed.
        if (isShoppingCartMode) {
            val stateListDrawable: StateListDrawable = DrawableFactory.createIconStateList(
                context = this@ProductPageActivity,
                iconText = R.string.icon_common_back,
                color = ThemeHelper.getInstance().resolveColor(ThemeColors.subThemeColor(), R.color.default_sub_theme_color)
            )
            toolbarNavigation = LayerDrawable(
                arrayOf(
                    getDrawable(R.drawable.btn_product_plus_plus_navi_background),
                    stateListDrawable
                )
            )
            val inset = DimenUtils.getPixelSize(R.dimen.icon_layer_inset)
            // Only layer 1, the icon, is inset, so the background layer keeps its full size.
            toolbarNavigation.setLayerInset(1, inset, inset, inset, inset)
            toolbarOnClick = View.OnClickListener {
                finish()
            }
        } else {
            toolbarNavigation = LayerDrawable(
                arrayOf(
                    getDrawable(R.drawable.btn_product_plus_plus_navi_background),
                    backIconDrawable
                )
            )
            toolbarOnClick = View.OnClickListener {
                onBackPressed()
            }
        }
        productToolbarHelper = ProductToolbarHelper(this@ProductPageActivity, toolbar, inflate, isShoppingCartMode, toolbarOnClick)
        toolbar.setBackgroundColor(0)
        toolbar.setTitleTextColor(0)
        toolbar.navigationIcon = toolbarNavigation
        productToolbarHelper.setAlpha(0.0f)
    }

    /**
     * Alpha 1.0 or more, meaning a fully opaque toolbar, raises it to level one; any lower alpha
     * keeps it flat.
     */
    private fun updateToolbarElevation(alpha: Float) {
        if (alpha >= 1.0f) {
            ToolbarElevation.elevate(toolbar, ToolbarElevation.LevelOne)
        } else {
            ToolbarElevation.elevate(toolbar, ToolbarElevation.LevelZero)
        }
    }

    /**
     * Tries the given calendar intent action. If ACTION_EDIT throws, it retries once with
     * ACTION_INSERT; if ACTION_INSERT throws, it prints the stack trace and stops, so the
     * recursion is at most two levels deep.
     */
    private fun insertCalendarEvent(
        intentAction: String,
        wrapper: SalePageWrapper,
        eventHashValue: String,
        activateDate: String
    ) {
        try {
            PageUtils.addCalendarEvent(this@ProductPageActivity, intentAction, wrapper, eventHashValue, activateDate)
        } catch (e: Exception) {
            if (Intent.ACTION_INSERT == intentAction) {
                e.printStackTrace()
            } else {
                insertCalendarEvent(Intent.ACTION_INSERT, wrapper, eventHashValue, activateDate)
            }
        }
    }

    /**
     * Sets the bottom button for a status and, for closed or unlisted pages, shows a blocking
     * notice whose OK button closes the page.
     */
    private fun updateStatus(statusDef: SalePageStatus) {
        var isSkuSubscribed = false
        // The tag check keeps a second notice from opening while one is shown, including the error
        // dialog, which uses the same tag.
        if ((statusDef == SalePageStatus.IsClosed || statusDef == SalePageStatus.UnListing) && supportFragmentManager.findFragmentByTag("com.torlanix.dialogs.alertDialog") == null) {
            val message = getString(R.string.salepage_not_available)
            val positiveButtonText = getString(R.string.ok)
            val dialog = AlertDialogFragment()
            val args = Bundle()
            args.putString("title", null)
            args.putString("message", message)
            args.putBoolean("cancelable", false)
            args.putString("positiveButtonText", positiveButtonText)
            args.putString("negativeButtonText", null)
            dialog.arguments = args
            dialog.positiveListener = DialogInterface.OnClickListener { _, _ ->
                finish()
            }
            dialog.negativeListener = null
            // showNow adds the dialog at once, so a following updateStatus call finds it by tag
            // even before pending transactions run.
            dialog.showNow(supportFragmentManager, "com.torlanix.dialogs.alertDialog")
        }
        bottomButton.setIsHiddenSalePage(salePageWrapper?.isHiddenSalePage ?: false)
        val pageBottomButton = bottomButton
        val soldOutActionType: String? = salePageWrapper?.soldOutActionType
        val wrapperWithoutSku = salePageWrapper
        // Subscription state applies only to pages without SKU choices, matching the single SKU id
        // in subscribedSkuIdList.
        if (wrapperWithoutSku != null && !wrapperWithoutSku.hasSKU()) {
            val skuId: String? = salePageWrapper?.skuPropertySetList?.firstOrNull()?.SaleProductSKUId?.toString()
            if (subscribedSkuIdList.contains(skuId)) {
                isSkuSubscribed = true
            }
        }
        val serviceType: String? = salePageWrapper?.serviceTye
        val mBottomButton = pageBottomButton.productBottomButton
        if (mBottomButton != null) {
            if (statusDef != SalePageStatus.IsClosed && statusDef != SalePageStatus.UnListing) {
                if (statusDef == SalePageStatus.NoStart) {
                    mBottomButton.setMode(ProductBottomButton.Mode.Not_Start)
                } else if (statusDef == SalePageStatus.SoldOut) {
                    // Retail-store pages whose sold-out action is no-restock, restock or
                    // out-of-stock all use the nearby-store mode, ahead of the specific restock
                    // modes below. For example, RetailStore with RESTOCK gives
                    // Sold_Out_Choose_Nearby_Retail_Store, not Sold_Out_Restock.
                    if (ServiceType.from(serviceType) == ServiceType.RetailStore && (SoldOutActionType.from(soldOutActionType) == SoldOutActionType.NO_RESTOCK
                                || SoldOutActionType.from(soldOutActionType) == SoldOutActionType.RESTOCK
                                || SoldOutActionType.from(soldOutActionType) == SoldOutActionType.OUT_OF_STOCK)) {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Sold_Out_Choose_Nearby_Retail_Store)
                    } else if (soldOutActionType.equals(SoldOutActionType.BACK_IN_STOCK_ALERT.value, ignoreCase = true)) {
                        if (isSkuSubscribed) {
                            pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Cancel_Back_In_Stock_Alert)
                        } else {
                            pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Back_In_Stock_Alert)
                        }
                    } else if (soldOutActionType.equals(SoldOutActionType.NO_RESTOCK.value, ignoreCase = true)) {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Sold_Out_No_Restock)
                    } else if (soldOutActionType.equals(SoldOutActionType.RESTOCK.value, ignoreCase = true)) {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Sold_Out_Restock)
                    } else {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Sold_Out)
                    }
                } else if (statusDef == SalePageStatus.Normal) {
                    // A normal page uses share-to-buy mode only when the button already has page
                    // data, set by setData, and that page is share-to-buy.
                    if (mBottomButton.salePage != null && pageBottomButton.productBottomButton.salePage.isShareToBuy) {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Share2Buy)
                    } else {
                        pageBottomButton.productBottomButton.setMode(ProductBottomButton.Mode.Normal)
                    }
                }
            } else {
                // Closed and unlisted pages hide the button entirely, while the notice above asks
                // the user to leave.
                mBottomButton.visibility = View.GONE
            }
        }
    }

    /**
     * Dismisses any open SKU dialog, then opens a new one for the current page with the cart or
     * normal SKU behavior.
     */
    override fun showSkuDialog() {
        productSKUDialogFragment?.dismiss()
        val skuBehavior = if (isShoppingCartMode) ShoppingCartSkuBehavior() else NormalSkuBehavior()
        val dialog = ProductSKUDialogFragment.newInstance(
            salePageWrapper, salePageRegularOrder, skuBehavior,
            null, memberCollectionIds ?: emptyList()
        )
        productSKUDialogFragment = dialog
        dialog.show(supportFragmentManager, "TagSKU")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first screen gets every result after the base class, whatever the request code.
        firstScreenFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClose() {
        AlertDialog.Builder(this@ProductPageActivity).setMessage(R.string.salepage_not_available).setPositiveButton(R.string.ok) { _, _ ->
            finish()
        }.show()
    }

    /**
     * Counts launches for the app rating prompt, reads the launch arguments, restores both screens
     * from saved state if they were saved, and inflates the bottom-button stub that matches the
     * mode. The page itself is fetched later, in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_plus_plus)
        val limitAppRate: Boolean = AppPreferences.getInstance(this@ProductPageActivity).isAppRaterDisabled
        if (!limitAppRate) {
            // The rating prompt is skipped entirely when rating is turned off or the user chose
            // never to see it again.
            val prefs = getSharedPreferences("com.torlanix.utils.appRater", Context.MODE_PRIVATE)
            val dontShowAgain = prefs.getBoolean("dontShowAgain", false)
            if (!dontShowAgain) {
                val editor = prefs.edit()
                val launchCount = prefs.getLong("launchCount", 0L) + 1L
                editor.putLong("launchCount", launchCount)
                var dateFirstLaunch = prefs.getLong("dateFirstLaunch", 0L)
                if (dateFirstLaunch == 0L) {
                    dateFirstLaunch = System.currentTimeMillis()
                    editor.putLong("dateFirstLaunch", dateFirstLaunch)
                }
                // From the 20th counted launch on, the prompt appears on each creation until the
                // user picks one of its buttons.
                if (launchCount >= 20L) {
                    if (System.currentTimeMillis() > dateFirstLaunch + 0L) {
                        val builder = android.app.AlertDialog.Builder(this@ProductPageActivity)
                        builder.setTitle(R.string.app_rate_dialog_title)
                        builder.setMessage(getString(R.string.app_rate_dialog_description, getString(R.string.app_name)))
                        builder.setPositiveButton(R.string.app_rate_dialog_rate) { dialog, _ ->
                            editor.putBoolean("dontShowAgain", true)
                            editor.apply()
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                            dialog.dismiss()
                        }
                        builder.setNeutralButton(R.string.app_rate_dialog_later) { dialog, _ ->
                            editor.putLong("launchCount", 0L)
                            editor.apply()
                            dialog.dismiss()
                        }
                        builder.setNegativeButton(R.string.app_rate_dialog_no_thanks) { dialog, _ ->
                            editor.putBoolean("dontShowAgain", true)
                            editor.apply()
                            dialog.dismiss()
                        }
                        builder.show()
                    }
                }
                editor.apply()
            }
        }
        // Launch arguments come from the intent extras; an empty Bundle is used when there are
        // none.
        val args = NavArgsLazy(ProductPageActivityArgs::class) {
            this@ProductPageActivity.intent.extras ?: Bundle()
        }
        isShoppingCartMode = args.value.isShoppingCart
        salePageId = args.value.salePageId
        searchKeyword = args.value.searchKeyword
        salePageCode = args.value.salePageCode
        salePageKind = args.value.salePageKind
        // Must run before the saved-state restore and the menu callbacks, which use
        // productToolbarHelper.
        initToolbar()
        // Restored screens let onResume refresh them instead of building new ones; a missing or
        // different fragment under the key leaves the field null.
        firstScreenFragment = savedInstanceState?.let {
            supportFragmentManager.getFragment(it, "saved.state.key.first.fragment")
        } as? ProductFirstScreenFragment
        if (firstScreenFragment != null) {
            progressBar.visibility = View.GONE
            maskView.visibility = View.GONE
        }
        secondScreenFragment = savedInstanceState?.let {
            supportFragmentManager.getFragment(it, "saved.state.key.second.fragment")
        } as? ProductSecondScreenFragment
        dragLayout.setOnScreenSelectedListener { page ->
            onScreenScrolled(page)
        }
        findViewById<View>(R.id.product_root_view).setBackgroundColor(ThemeColors.backgroundColor())
        progressBar.visibility = View.VISIBLE
        maskView.visibility = View.VISIBLE
        // Swallows touches while the page is loading.
        maskView.setOnClickListener { }
        val bottomButtonWrapper = bottomButton
        // Only one stub is inflated, so exactly one of productBottomButton and
        // addShoppingCartButton is set. The listener calls below are null-checked for that reason.
        if (!isShoppingCartMode) {
            (bottomButtonWrapper.findViewById<ViewStub>(R.id.layout_product_bottom_button_stub_bottom_button)).inflate()
            val stubMView = bottomButtonWrapper.findViewById<ProductBottomButton>(R.id.layout_product_bottom_button_stub_bottom_button_bottomButton)
            bottomButtonWrapper.productBottomButton = stubMView
        } else {
            (bottomButtonWrapper.findViewById<ViewStub>(R.id.layout_product_bottom_button_stub_add_shopping_cart_button)).inflate()
            val stubMView = bottomButtonWrapper.findViewById<ShoppingCartAddShoppingCartBtn>(R.id.layout_product_bottom_button_stub_bottom_button_add_shoppingcart_button)
            bottomButtonWrapper.addShoppingCartButton = stubMView
        }
        val bottomButtonView = bottomButton
        bottomButtonView.productBottomButton?.setOnButtonClickListener(bottomButtonListener)
        bottomButtonView.addShoppingCartButton?.setOnAddShoppingCartListener(addShoppingCartListener)
        if (isShoppingCartMode) {
            (findViewById<FloatingToolbox>(R.id.product_floating_toolbox)).visibility = View.GONE
        }
    }

    /**
     * Hidden pages get no share menu; returning true still shows an empty options menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (salePageKindDef == SalePageKindDef.Hidden) {
            return true
        }
        val menuWrapper = ProductToolbarMenu(this@ProductPageActivity, menu, toolbarShareListener)
        productToolbarHelper.menu = menuWrapper
        // The menu starts transparent; when a first screen exists and the HTML section is shown,
        // it is synced with the current scroll alpha.
        menuWrapper.setAlpha(0.0f)
        val firstScreen = firstScreenFragment
        if (firstScreen != null) {
            val elevation = firstScreen.getToolbarAlpha()
            val currentScreenIndex = dragLayout.currentPageIndex
            if (shouldShowHtmlContent()) {
                // The elevation follows the alpha only on the first screen; on any other screen
                // the toolbar stays flat.
                if (currentScreenIndex == 0) {
                    updateToolbarElevation(elevation)
                } else {
                    ToolbarElevation.elevate(toolbar, ToolbarElevation.LevelZero)
                }
                productToolbarHelper.setAlpha(elevation)
            }
        }
        return true
    }

    /**
     * Reads back the values written in onSaveInstanceState. salePageKind is not saved, because
     * onCreate reads it again from the intent.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        salePageId = savedInstanceState.getInt("saved.state.key.salepage.id")
        salePageCode = savedInstanceState.getString("saved.state.key.salepage.code")
        isShareToFacebook = savedInstanceState.getBoolean("saved.state.key.share.to.facebook")
        sentGa = savedInstanceState.getBoolean("saved.state.key.sent.ga")
        htmlContent = savedInstanceState.getString("saved.state.key.html.content")
        imageUrl = savedInstanceState.getString("saved.state.key.url") ?: ""
    }

    /**
     * Fetches the page unless both a first screen and a loaded page exist, then brings the share
     * state, bottom button, status, toolbar image and view tracking up to date.
     */
    override fun onResume() {
        super.onResume()
        if (!(firstScreenFragment != null && salePageWrapper != null)) {
            fetchSalePage(salePageId)
        }
        // Any share-to-buy listener set elsewhere is removed each time this page returns to the
        // foreground.
        ShareToBuyHelper.setListener(null)
        val firstScreen = firstScreenFragment
        // After a share, the share-to-buy item is marked shared and only its row is rebound, found
        // by identity in the adapter's items.
        if (firstScreen != null && isShareToFacebook) {
            val share2BuyViewModel = firstScreen.shareToBuyItem
            if (share2BuyViewModel != null && firstScreen.isShareToBuyEnabled) {
                share2BuyViewModel.isShared = true
                val items = firstScreen.adapter.dataSource.items
                for (i in 0 until items.size) {
                    if (items[i] === firstScreen.shareToBuyItem) {
                        firstScreen.adapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
        bottomButton.setIsShared(isShareToFacebook)
        if (this.salePageWrapper != null) {
            bottomButton.setData(salePageWrapper, salePageRegularOrder, memberCollectionIds ?: emptyList(), this@ProductPageActivity)
        }
        // Runs even when no page is loaded; refreshStatus does nothing without a page.
        refreshStatus()
        if (imageUrl.length > 0) {
            productToolbarHelper.setProductImage(ImageLoaders.of(this@ProductPageActivity), imageUrl)
        }
        // Re-sends the view only when a page is loaded but its tracking did not finish, for
        // example when sentGa was saved as false.
        if (salePageWrapper != null && !sentGa) {
            trackSalePageView()
        }
    }

    /**
     * Saves the fragments by reference through the fragment manager, along with the fields
     * onRestoreInstanceState reads back; the keys must match on both sides.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        firstScreenFragment?.let { first: ProductFirstScreenFragment ->
            supportFragmentManager.putFragment(outState, "saved.state.key.first.fragment", first)
        }
        secondScreenFragment?.let { second: ProductSecondScreenFragment ->
            supportFragmentManager.putFragment(outState, "saved.state.key.second.fragment", second)
        }
        outState.putBoolean("saved.state.key.share.to.facebook", isShareToFacebook)
        outState.putInt("saved.state.key.salepage.id", salePageId)
        outState.putString("saved.state.key.salepage.code", salePageCode)
        outState.putBoolean("saved.state.key.sent.ga", sentGa)
        outState.putString("saved.state.key.html.content", htmlContent)
        outState.putString("saved.state.key.url", imageUrl)
    }

    /**
     * Records the page in a comma-separated browse history in shared preferences. Nothing is
     * written when the page is already the most recent entry.
     */
    override fun onStart() {
        super.onStart()
        val currentSalePageId = salePageId
        val prefs = getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
        var records: String = prefs.getString("com.torlanix.browse.record", "") ?: ""
        val currentSalePageIdStr: String = currentSalePageId.toString()
        // With empty records, split gives [""], whose last item never matches an id, so the first
        // visit is always written.
        if (records.split(",").last() == currentSalePageIdStr) return
        // Keeps at most 20 browsed sale pages, the latest one last.
        if (records.isEmpty()) {
            records = "" + currentSalePageId
        } else {
            val recordArray = records.split(",").toTypedArray()
            val recordSet = LinkedHashSet<String>()
            recordSet.addAll(recordArray)
            // A repeat visit moves the id to the end; a new id added to a full list of 20 first
            // drops the oldest entry. For example, "3,5,7" visited with 5 becomes "3,7,5".
            if (recordSet.contains(currentSalePageIdStr)) {
                recordSet.remove(currentSalePageIdStr)
            } else if (recordSet.size == 20) {
                recordSet.remove(recordSet.iterator().next())
            }
            recordSet.add(currentSalePageIdStr)
            records = recordSet.joinToString(",")
        }
        prefs.edit().putString("com.torlanix.browse.record", records).apply()
    }
}

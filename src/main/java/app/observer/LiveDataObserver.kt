/*
 * One Observer class serves many screens. Each public constructor pairs one target type with a
 * fixed kind number, and the private primary constructor stores both. When the observed LiveData
 * changes, onChanged switches on kind and calls the handler for that number. The handler casts the
 * target and the incoming value back to the types that kind implies. Handlers forward the value to
 * another LiveData, diff a new list into a RecyclerView adapter, rebuild a view, route navigation
 * after login or scanning, or send analytics events. The class keeps no state beyond the two
 * constructor fields, so behaviour depends only on the kind chosen at construction and on the
 * value's runtime type.
 */
package app.observer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import bankcard.BankCardAdapter
import bankcard.BankCardEvent
import brandnav.BrandSalePageState
import buyagain.CmsBuyAgainEvent
import categorybanner.CategoryBannerView
import categorybanner.OrderDiffCallback
import categorybanner.OrderItem
import categorybanner.OrderListAdapter
import categoryfilter.CategoryFilterOption
import com.torlanix.base.router.args.ScanResultActivityArgs
import com.torlanix.cms.views.buyagain.CmsBuyAgainProductCardComponentView
import com.torlanix.data.model.customui.CustomUIPageDataWrapper
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper
import com.torlanix.data.model.php.PhpCouponList
import com.torlanix.data.model.promotion.PromotionTab
import com.torlanix.data.model.promotion.PromotionTabType
import com.torlanix.module.coupon.ui.main.CouponMainFragment
import com.torlanix.module.coupon.ui.store.StoreCouponListFragment
import com.torlanix.module.login.LoginMainActivity
import com.torlanix.module.login.checksum.LoginChecksumFragment
import com.torlanix.module.login.fragments.LoginRegisterFragment
import com.torlanix.module.login.main.LoginMainFragment
import com.torlanix.module.login.password.LoginPasswordFragment
import com.torlanix.module.promotion.ui.list.PromoteTabFragment
import com.torlanix.module.promotion.ui.list.PromotionDiscountComingToEndListFragment
import com.torlanix.module.promotion.ui.list.PromotionDiscountCrmLoyaltyFragment
import com.torlanix.module.promotion.ui.list.PromotionDiscountNewestListFragment
import com.torlanix.module.promotion.ui.list.PromotionRegionDiscountListFragment
import com.torlanix.nineyirouter.exception.InitException
import com.torlanix.nineyirouter.routeargs.argsgen.LoginMainActivityArgs
import com.torlanix.product.sku.RegularOrderTimesLayout
import com.torlanix.productbrand.category.BrandSalePageListActivity
import com.torlanix.productbrand.list.BrandListFragment
import com.torlanix.px.main.PxShopMainFragment
import com.torlanix.scan.BarcodeScannerActivity
import com.torlanix.search.result.filter.SearchFilterCategoryFragment
import com.torlanix.sidebar.newsidebar.FrequentlyUsedView
import com.torlanix.views.CustomUITopBarView
import com.torlanix.views.NyBottomNavigationView
import com.garravio.sdk.wallet.ExitPage
import common.StoredValueInfo
import common.StringRes
import couponkind.CouponKinds
import couponscheme.CouponEvent
import debug.log.DebugLogView
import itemdiff.ItemDiffCallback
import itemlist.ItemListAdapter
import legacypref.SharedPreferencesHelper
import loginflow.LoginMainArgsProvider
import loginflow.LoginStrings
import loginresult.LoginResult
import memberpref.MemberPreferenceHelper
import memberpref.PreferenceZone
import navargs.NavArgsLazy
import nyrouter.NyRouter
import offlinepay.OfflinePaymentAdapter
import prefmigration.MemberPreferenceKey
import prefmigration.MemberPreferenceMigration
import prefmigration.MemberPreferenceType
import productcard.ProductCardViewModel
import productstate.ProductCardClickListener
import productstate.ProductCardState
import promotionpref.PromotionSharePreferenceHelper
import promotionres.PromotionStrings
import scanargs.ScanResultArgsProvider
import scannav.ScanResultNavigation
import scanresult.ScanResult
import searchfilter.FilterCategoryState
import searchresult.SearchResult
import sectionview.CustomUISectionViewFactory
import selection.SelectionDiffCallback
import selection.SelectionItem
import selection.SelectionListAdapter
import sheet.ShowSheetRunnable
import shopconfig.ShopSettings
import shopdata.ShopPanelData
import shoppanel.ShopPanelHost
import shoppanel.ShopPanelView
import shoptype.ShopType
import sidebaraction.SectionClickListener
import tracking.AnalyticsTracker
import transition.ActivityTransition
import wallet.WalletPageType

// Dispatches LiveData changes to the handler selected by kind.
@Suppress("UNCHECKED_CAST")
class LiveDataObserver private constructor(
    val kind: Int,
    val target: Any,
) : Observer<Any?> {
    /**
     * Kind 26. Each change rebuilds the row of custom UI sections inside this view.
     */
    constructor(target: FrequentlyUsedView) : this(26, target)
    /**
     * A null wrapper is ignored and the current children stay in place. Otherwise every old child
     * is removed before the sections are added again, so repeated deliveries do not stack
     * duplicates.
     */
    private fun renderFrequentlyUsedView(data: Any?) {
        val view = target as FrequentlyUsedView
        val wrapper = data as CustomUIPageDataWrapper?
        if (wrapper != null) {
            view.removeAllViews()
            wrapper.pageAttribute?.backgroundColor?.let {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything else. A missing colour leaves the
                // background unchanged.
                view.setBackgroundColor(Color.parseColor(it))
            }
            // The factory may return null for a section, and that section is then skipped. Each
            // built view gets width 0 and weight 1, so with three sections each one takes a third
            // of the width.
            wrapper.sections.forEach { section ->
                CustomUISectionViewFactory(view.context).create(section)?.also {
                    it.setOnClickListener(SectionClickListener(view, section))
                    view.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                }
            }
        }
    }

    constructor(target: PxShopMainFragment) : this(21, target)
    constructor(target: CmsBuyAgainProductCardComponentView) : this(2, target)
    constructor(target: ProductCardViewModel) : this(1, target)
    constructor(target: BrandListFragment) : this(19, target)

    /**
     * Kind 1. The value must be a non-null ProductCardState, because the cast is unchecked. Every
     * change installs a fresh listener bound to the target view model.
     */
    private fun setProductCardClickListener(data: Any?) {
        (data as ProductCardState).clickListener = ProductCardClickListener(target as ProductCardViewModel)
    }

    /**
     * Kind 2. Reports a card click using the event's row type and transaction id and the card's
     * option name. The last two tracker arguments are always null.
     */
    private fun trackBuyAgainProduct(data: Any?) {
        val view = target as CmsBuyAgainProductCardComponentView
        val event = data as CmsBuyAgainEvent
        AnalyticsTracker.getInstance().trackItemClick(
            view.context.getString(StringRes.fa_cms_buy_again_product),
            event.lifeCycleRowType.type.toString(),
            event.lifeCycleRowType.transactionId,
            view.pageStructureItemOption.name,
            null,
            null,
        )
    }

    /**
     * Kind 3; its handler is onCouponEvent.
     */
    constructor(target: CouponMainFragment) : this(3, target)

    /**
     * Switches tabs from the event's scheme: list selects the first tab, myecoupon the second and
     * ecouponhistory the third. Any other scheme, or a null event, leaves the selection unchanged.
     * getTabAt returns null when there are fewer tabs, and the safe call then does nothing.
     */
    private fun onCouponEvent(data: Any?) {
        val fragment = target as CouponMainFragment
        val event = data as CouponEvent?
        if (event != null) {
            when (event.type.stopByScheme) {
                "list" -> fragment.mTabLayout.getTabAt(0)?.select()
                "myecoupon" -> fragment.mTabLayout.getTabAt(1)?.select()
                "ecouponhistory" -> fragment.mTabLayout.getTabAt(2)?.select()
            }
        }
    }

    /**
     * Kind 4; its handler is renderCoupon.
     */
    constructor(target: StoreCouponListFragment) : this(4, target)
    /**
     * Only list types 0 and 1 display anything; any other type drops the result. Type 1 shows the
     * feed unfiltered. Type 0 applies the two filters below and writes the result back into the
     * delivered list object.
     */
    private fun renderCoupon(result: Any?) {
        val fragment = target as StoreCouponListFragment
        val couponList = result as PhpCouponList?
        if (couponList != null) {
            when (fragment.listType) {
                0 -> {
                    // The helper supplies the two flags that drive both filters: whether
                    // pre-verify coupons are enabled, and whether the pre-verify coupon was
                    // already taken.
                    val pref = PromotionSharePreferenceHelper(fragment.context)
                    // Throws if viewModel is not initialized yet
                    fragment.viewModel
                    // 篩選掉手機驗證優惠券
                    if (!pref.isPreVerifyCouponEnabled()) {
                        // The feed is replaced with a new ArrayList rather than being filtered in
                        // place.
                        couponList.feed = couponList.feed.filterTo(ArrayList()) {
                            CouponKinds.getKindValue(it.coupon.kind) != "appfirstdownload"
                        }
                    }

                    // 手機驗證優惠券篩選
                    val filteredFeed = couponList.feed.filterTo(ArrayList()) { couponItem ->
                        when {
                            // Branches are checked in order, and a coupon is kept as soon as one
                            // matches. Every kind other than appfirstdownload is kept, and so is
                            // any coupon the user has already taken.
                            CouponKinds.getKindValue(couponItem.coupon.kind) != "appfirstdownload" -> true
                            couponItem.coupon.user_take_status -> true
                            // An untaken first-download coupon survives only while the pre-verify
                            // coupon is not taken and the current time lies in its window, with
                            // both ends inclusive. For example, with start 1000 and end 2000, now
                            // 2000 keeps it and now 2001 drops it. Once the pre-verify coupon is
                            // taken, such coupons fall to the else branch and are dropped.
                            !pref.isPreVerifyCouponTaken() -> {
                                val now = StoredValueInfo.getInstance().currentTimeMillis()
                                couponItem.start_date_timestamp <= now && now <= couponItem.end_date_timestamp
                            }
                            else -> false
                        }
                    }
                    // Writing the result back keeps the delivered list object equal to what is
                    // shown.
                    couponList.feed = filteredFeed
                    fragment.showCoupons(filteredFeed)
                }
                1 -> fragment.showCoupons(couponList.feed)
            }
        }
    }

    /**
     * Kind 5; its handler is openResultLoginResult.
     */
    constructor(target: LoginMainActivity) : this(5, target)
    /**
     * Acts only on true; false or null does nothing. Any exception inside, including one raised
     * while reading the navigation arguments, falls back to the router's standard login-success
     * handling. The non-wallet branch without a route uses that same handling.
     */
    private fun openResultLoginResult(result: Any?) {
        val activity = target as LoginMainActivity
        val isLoggedInResult = result as Boolean?
        if (isLoggedInResult == true) {
            try {
                // The arguments are read through a provider built on the activity, and they are
                // resolved when value is first accessed.
                val loginMainArgs = NavArgsLazy(LoginMainActivityArgs::class, LoginMainArgsProvider(activity))
                // Without a stored route, the redirect URL decides where login leads. With a
                // route, that route is navigated to and the activity finishes.
                if (loginMainArgs.value.routeMeta == null) {
                    val redirectionUrl = loginMainArgs.value.loginIntoUrl
                    val wallet = ShopSettings.ShopSettingsInstance.featureConfig.wallet.settings.isWalletEnabled
                    // Wallet mode needs three things: the feature flag, a non-null redirect URL,
                    // and a scheme containing wallet-redirect. The test is contains, not equality,
                    // so a scheme such as app-wallet-redirect also matches.
                    val openWallet =
                        wallet && redirectionUrl != null && redirectionUrl.toUri().scheme.contains("wallet-redirect")
                    if (openWallet) {
                        val intent = Intent()
                        // SHOULD_VERIFY is the inverse of the view model's verified flag, so it is
                        // true for an unverified member.
                        intent.putExtra("SHOULD_VERIFY", !activity.viewModel.isVerified)
                        intent.putExtra("SHOULD_WELCOME", false)
                        intent.putExtra("REDIRECT_URL", loginMainArgs.value.loginIntoUrl)
                        // The result is set before finishing, so the caller that started this
                        // activity receives RESULT_OK with these three extras.
                        activity.setResult(Activity.RESULT_OK, intent)
                        ActivityTransition.finish(activity.componentName.className, 0)
                    } else {
                        activity.nyRouter.handleLoginSuccess(activity)
                    }
                } else {
                    val routeMeta = loginMainArgs.value.routeMeta
                    if (routeMeta != null) {
                        routeMeta.navigate(activity, null)
                    }
                    // The activity finishes after the navigation step whether or not the route was
                    // non-null when read again.
                    ActivityTransition.finish(activity.componentName.className, 0)
                }
            } catch (ex: Exception) {
                activity.nyRouter.handleLoginSuccess(activity)
            }
        }
    }

    /**
     * Kind 6; its handler is openResultLoginChecksumResult.
     */
    constructor(target: LoginChecksumFragment) : this(6, target)
    /**
     * Acts only on true. It records the finished login method and its duration, then registers
     * phone and country code with the tracker and refreshes the user profile. onLoginFinished on
     * the shared view model runs last, after every tracking call.
     */
    private fun openResultLoginChecksumResult(result: Any?) {
        val fragment = target as LoginChecksumFragment
        val isResultToMainPage = result as Boolean?
        if (isResultToMainPage == true) {
            // The duration is converted from milliseconds to whole seconds by integer division, so
            // 2500 ms gives 2. With no LoginResult the duration is 0.
            val loginResult = fragment.loginStatus.result as LoginResult?
            val secondTime = if (loginResult != null) loginResult.durationMillis() / 1000L else 0L
            // Only the first matching login method is reported. If none of the three matches, no
            // status event is sent, but the user and profile steps still run.
            if (fragment.mainViewModel.isFacebookLogin()) {
                AnalyticsTracker.getInstance().trackLoginStatus(
                    fragment.getString(LoginStrings.fa_login_method_facebook),
                    fragment.getString(LoginStrings.fa_login_status_finish),
                    secondTime,
                    fragment.routeFrom,
                )
            } else if (fragment.mainViewModel.isLineLogin()) {
                AnalyticsTracker.getInstance().trackLoginStatus(
                    fragment.getString(LoginStrings.fa_login_method_line),
                    fragment.getString(LoginStrings.fa_login_status_finish),
                    secondTime,
                    fragment.routeFrom,
                )
            } else if (fragment.mainViewModel.isShopAccountLogin()) {
                AnalyticsTracker.getInstance().trackLoginStatus(
                    fragment.getString(LoginStrings.fa_login_method_shop_account),
                    fragment.getString(LoginStrings.fa_login_status_finish),
                    secondTime,
                    fragment.routeFrom,
                )
            }
            AnalyticsTracker.getInstance().setLoginUser(
                fragment.presenter.countryCode,
                fragment.presenter.cellPhone,
            )
            // The profile update is skipped when the fragment has no context, for example when it
            // is detached.
            val context = fragment.context
            if (context != null) {
                // takeIf turns empty strings into null, so the tracker gets either a non-empty
                // value or null. The email comes from member preferences, which are migrated first
                // if needed.
                AnalyticsTracker.getInstance()
                    .updateUserProfile(
                        context,
                        getMemberPreferences(context)
                            .getString("com.login.member.email", "")
                            .takeIf { it?.isEmpty() == false },
                        fragment.presenter.cellPhone.takeIf { it.isEmpty() == false },
                        fragment.presenter.countryCode.takeIf { it.isEmpty() == false },
                    )
            }
            // Track Login
            fragment.loginAnalyticsTracker.setCellPhone(fragment.presenter.cellPhone)
            fragment.loginAnalyticsTracker.setCountryCode(fragment.presenter.countryCode)
            fragment.mainViewModel.onLoginFinished()
        }
    }

    // Returns the member preferences, copying the legacy values over first if needed
    private fun getMemberPreferences(context: Context): SharedPreferences {
        // Opens the member preference store for the BrivaNor zone, passing false as the third
        // argument.
        val preferences = MemberPreferenceHelper.getPreferences(context, PreferenceZone.BrivaNor, false)
        // If isMigrated already reports true, the store is returned untouched. Otherwise the
        // listed keys are copied over from the default legacy store.
        if (!MemberPreferenceMigration.isMigrated(preferences)) {
            val legacyPreferences = SharedPreferencesHelper.getDefaultPreferences(context)
            // Each key carries the type it is transferred as: gender is the only Long and the rest
            // are Strings. Only keys in this list are handed to migrate.
            val keys = ArrayList<MemberPreferenceKey>()
            keys.add(MemberPreferenceKey("com.login.member.typedef", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.fullname", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.gender", MemberPreferenceType.Long))
            keys.add(MemberPreferenceKey("com.login.member.barcode", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.barcodetype", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.einvoicecarrier", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.first.name", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.last.name", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.email", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.birthday", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.cellphone", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.country.code", MemberPreferenceType.String))
            keys.add(MemberPreferenceKey("com.login.member.country.profile.id", MemberPreferenceType.String))
            MemberPreferenceMigration.migrate(preferences, legacyPreferences, keys)
        }
        return preferences
    }

    /**
     * Kind 7; its handler is openResultLoginRegisterResult.
     */
    constructor(target: LoginRegisterFragment) : this(7, target)
    /**
     * Follows the same sequence as the checksum handler, with two differences: the method is
     * always reported as phone, and the duration is the fragment timer's elapsed value passed on
     * unconverted. Phone and country code come from the sign-up request.
     */
    private fun openResultLoginRegisterResult(result: Any?) {
        val fragment = target as LoginRegisterFragment
        val isResultToMainPage = result as Boolean?
        if (isResultToMainPage == true) {
            val loginResult = fragment.loginTimer.elapsedTime()

            AnalyticsTracker.getInstance().trackLoginStatus(
                fragment.getString(LoginStrings.fa_login_method_phone),
                fragment.getString(LoginStrings.fa_login_status_finish),
                loginResult,
                fragment.routeFrom,
            )
            AnalyticsTracker.getInstance().setLoginUser(
                fragment.shopAccountSignUpRequest().countryCode,
                fragment.shopAccountSignUpRequest().cellPhone,
            )
            val context = fragment.context
            if (context != null) {
                AnalyticsTracker.getInstance()
                    .updateUserProfile(
                        context,
                        getMemberPreferences(context)
                            .getString("com.login.member.email", "").takeIf { it?.isEmpty() == false },
                        fragment.shopAccountSignUpRequest().cellPhone.takeIf { it.isEmpty() == false },
                        fragment.shopAccountSignUpRequest().countryCode.takeIf { it.isEmpty() == false },
                    )
            }
            // Track Login
            fragment.loginAnalyticsTracker.setCellPhone(fragment.shopAccountSignUpRequest().cellPhone)
            fragment.loginAnalyticsTracker.setCountryCode(fragment.shopAccountSignUpRequest().countryCode)
            fragment.mainViewModel.onLoginFinished()
        }
    }

    /**
     * Kind 8; its handler is openResultLoginMainResult.
     */
    constructor(target: LoginMainFragment) : this(8, target)
    /**
     * Acts only on true. Unlike the checksum and register handlers, it sends only method events,
     * sets no login user or profile, and finishes through the fragment's own view model.
     */
    private fun openResultLoginMainResult(result: Any?) {
        val fragment = target as LoginMainFragment
        val isResultToMainPage = result as Boolean?
        if (isResultToMainPage == true) {
            val loginMainView = fragment.loginMainView
            val loginTime = loginMainView.loginTimer.elapsedTime()
            // 傳遞登入方式
            if (loginMainView.mainViewModel.isFacebookLogin()) {
                AnalyticsTracker.getInstance()
                    .trackLoginMethod(
                        loginMainView.activity.getString(LoginStrings.fa_login_method_facebook),
                        loginMainView.activity.getString(LoginStrings.fa_login_status_finish),
                        loginTime,
                    )
            } else if (loginMainView.mainViewModel.isLineLogin()) {
                AnalyticsTracker.getInstance()
                    .trackLoginMethod(
                        loginMainView.activity.getString(LoginStrings.fa_login_method_line),
                        loginMainView.activity.getString(LoginStrings.fa_login_status_finish),
                        loginTime,
                    )
            } else if (loginMainView.mainViewModel.isShopAccountLogin() && !loginMainView.mainViewModel.isFromRegister) {
                // A shop-account login that came from registration sends nothing here. Otherwise
                // the method event has a null duration and is followed by a separate shop-account
                // login event.
                AnalyticsTracker.getInstance()
                    .trackLoginMethod(
                        loginMainView.activity.getString(LoginStrings.fa_login_method_shop_account),
                        loginMainView.activity.getString(LoginStrings.fa_login_status_finish),
                        null,
                    )
                AnalyticsTracker.getInstance().trackShopAccountLogin(loginMainView.activity)
            }
            fragment.viewModel.onLoginFinished()
        }
    }

    /**
     * Kind 9; its handler is openResultLoginPasswordResult.
     */
    constructor(target: LoginPasswordFragment) : this(9, target)

    /**
     * Takes a plain Boolean because onChanged maps null to false before calling. Otherwise it
     * mirrors the register handler, reading phone and country code from the password presenter.
     */
    private fun openResultLoginPasswordResult(isResultToMainPage: Boolean) {
        val fragment = target as LoginPasswordFragment
        if (isResultToMainPage) {
            // 傳遞登入方式
            AnalyticsTracker.getInstance().trackLoginMethod(
                fragment.getString(LoginStrings.fa_login_method_phone),
                fragment.getString(LoginStrings.fa_login_status_finish),
                fragment.loginTimer.elapsedTime(),
            )
            AnalyticsTracker.getInstance().setLoginUser(
                fragment.mLoginPasswordPresenter.countryCode,
                fragment.mLoginPasswordPresenter.cellPhone,
            )
            val context = fragment.context
            if (context != null) {
                AnalyticsTracker.getInstance()
                    .updateUserProfile(
                        context,
                        getMemberPreferences(context)
                            .getString("com.login.member.email", "").takeIf { it?.isEmpty() == false },
                        fragment.mLoginPasswordPresenter.cellPhone.takeIf { it.isEmpty() == false },
                        fragment.mLoginPasswordPresenter.countryCode.takeIf { it.isEmpty() == false },
                    )
            }
            // Track Login
            fragment.loginAnalyticsTracker.setCellPhone(fragment.mLoginPasswordPresenter.cellPhone)
            fragment.loginAnalyticsTracker.setCountryCode(fragment.mLoginPasswordPresenter.countryCode)
            fragment.mainViewModel.onLoginFinished()
        }
    }

    /**
     * Kind 10; its handler is renderPromotionTabs.
     */
    constructor(target: PromoteTabFragment) : this(10, target)
    /**
     * A null tab list still adds the two fixed tabs. Only the loyalty and region tabs depend on
     * the list, and each is added at most once, from its first matching entry, in that order.
     * Nothing here removes tabs added by earlier deliveries.
     */
    private fun renderPromotionTabs(result: Any?) {
        val fragment = target as PromoteTabFragment
        val promotionTabs = result as List<PromotionTab>?

        // Add fixed tabs
        fragment.addTab(
            fragment.getString(PromotionStrings.promotion_discount_header_newest),
            PromotionDiscountNewestListFragment::class.java.name,
        )
        fragment.addTab(
            fragment.getString(PromotionStrings.promotion_discount_header_coming_to_end),
            PromotionDiscountComingToEndListFragment::class.java.name,
        )

        promotionTabs?.find { it.type == PromotionTabType.CrmMemberTierTotalPrice }?.also {
            fragment.addTab(it.text, PromotionDiscountCrmLoyaltyFragment::class.java.name)
        }

        promotionTabs?.find { it.type == PromotionTabType.Region }?.also {
            fragment.addTab(it.text, PromotionRegionDiscountListFragment::class.java.name)
        }

        // The adapter is notified before the TabLayout is linked, so the tab strip is built from
        // the updated page set.
        fragment.pagerAdapter.notifyDataSetChanged()
        fragment.tabLayout.setupWithViewPager(fragment.viewPager)

        // Calls the selection callback explicitly for the current page. With a null pager it uses
        // page 0.
        fragment.onPageSelected(fragment.viewPager?.currentItem ?: 0)
    }

    /**
     * Kinds 16 and 17. Kind 16 is handled inline in onChanged.
     */
    constructor(target: RegularOrderTimesLayout) : this(16, target)
    constructor(target: SelectionListAdapter) : this(17, target)
    /**
     * The diff compares the adapter's old data with the new list, so it must be computed before
     * data is replaced. Dispatching after the assignment lets the adapter's bind calls see the new
     * items.
     */
    private fun selectionDiff(data: Any?) {
        val adapter = target as SelectionListAdapter
        val selectionDiffCallback = SelectionDiffCallback(adapter.data, data as List<SelectionItem>)
        val diffResult = DiffUtil.calculateDiff(selectionDiffCallback)
        adapter.data = data
        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Kind 18; its handler is open.
     */
    constructor(target: BrandSalePageListActivity) : this(18, target)
    /**
     * Launches the delivered state from the activity, then clears the navigation event. Any later
     * delivery of that LiveData carries null, which the null check skips, so each state launches
     * once.
     */
    private fun open(data: Any?) {
        val activity = target as BrandSalePageListActivity
        val brandSalePageState = data as BrandSalePageState?
        if (brandSalePageState != null) {
            brandSalePageState.launch(activity)
            activity.viewModel.navigationEvent.value = null
        }
    }

    /**
     * Works like open but for the brand list fragment. It launches from requireContext(), which
     * throws if the fragment is not attached.
     */
    private fun openBrandSalePage(data: Any?) {
        val fragment = target as BrandListFragment
        val brandSalePageState = data as BrandSalePageState?
        if (brandSalePageState != null) {
            brandSalePageState.launch(fragment.requireContext())
            fragment.viewModel.navigationEvent.value = null
        }
    }

    /**
     * Kind 20; its handler is render.
     */
    constructor(target: ShopPanelHost) : this(20, target)
    /**
     * Both casts are unchecked: panelView must be a ShopPanelView, and the value must be a
     * non-null ShopPanelData.
     */
    private fun render(panel: Any?) {
        val host = target as ShopPanelHost
        val view = host.panelView as ShopPanelView
        view.setup(panel as ShopPanelData)
    }

    /**
     * The whole handler is skipped while the fragment is locked, and the skip flag is not consumed
     * in that case. Otherwise the skip flag swallows exactly one change and resets itself. The
     * next change opens a shop fragment unless the type's value equals the retail store's. A null
     * type that reaches the last branch fails the non-null assertion.
     */
    private fun updateShopType(data: Any?) {
        val fragment = target as PxShopMainFragment
        val shopType = data as ShopType?
        if (fragment.isLocked) {
            return
        }
        if (fragment.skipNextShopType) {
            fragment.skipNextShopType = false
        } else {
            if (shopType!!.value != ShopType.RetailStore.value) {
                fragment.showShopFragment(
                    fragment.createShopFragment(shopType),
                )
            }
        }
    }

    /**
     * Kind 24; its handler is onScanResult.
     */
    constructor(target: BarcodeScannerActivity) : this(24, target)
    /**
     * Null results are ignored. A barcode opens the scan result screen through the router, and a
     * URL opens the wallet when allowed. Anything else is reported as unsupported.
     */
    private fun onScanResult(it: Any?) {
        val activity = target as BarcodeScannerActivity
        val scanResult = it as ScanResult?
        scanResult?.let {
            when (scanResult) {
                is ScanResult.Barcode -> {
                    val args = ScanResultActivityArgs(scanResult.code)
                    // The router must have been initialised with a context before any barcode is
                    // handled. Otherwise InitException is thrown here.
                    if (!NyRouter.isInitialized) {
                        throw InitException("NyRouter::Init::Invoke init(context) first!")
                    }
                    // The router instance is created at most once, under a lock on the router
                    // class, so concurrent callers share one instance.
                    val router = synchronized(NyRouter::class.java) {
                        if (NyRouter.instance == null) {
                            NyRouter.instance = NyRouter()
                        }
                        NyRouter.instance as NyRouter
                    }
                    val routeMeta = NyRouter.build(router, "com.torlanix.base.router.args.ScanResultActivity")
                    // Two extra actions are attached before navigate is called; the first supplies
                    // the scanned code as the screen's arguments.
                    routeMeta.addExtraAction(ScanResultArgsProvider(args))
                    routeMeta.addExtraAction(ScanResultNavigation)
                    routeMeta.navigate(activity, null)
                }
                is ScanResult.Url -> {
                    val shopSettings = ShopSettings.ShopSettingsInstance
                    // The wallet needs both the feature flag and wallet scanning enabled, and the
                    // parser must return a route for the URL. If any of these fails, the scan
                    // falls through to the unsupported handling.
                    if (shopSettings.featureConfig.wallet.settings.isWalletEnabled && shopSettings.isWalletScanEnabled) {
                        if (ExitPage.parser.getRoute(scanResult.url) != null) {
                            activity.walletLauncher.open(WalletPageType.OpenUrl(scanResult.url))
                            // The early return keeps handleUnsupportedResult from also running.
                            return
                        }
                    }
                    activity.handleUnsupportedResult()
                }
                is ScanResult.Error -> {
                    activity.handleUnsupportedResult()
                }
            }
        }
    }

    /**
     * Kind 25. Builds the option list with an all entry first: id 0, the resource label, the total
     * count and no children. The state's categories follow, so three categories give four options.
     */
    private fun renderCategories(state: Any?) {
        val fragment = target as SearchFilterCategoryFragment
        val category = state as FilterCategoryState
        val liveData = fragment.categoryFilter
        val totalCount = category.totalCount
        val all = fragment.resources.getString(StringRes.search_filter_category_all)
        val list = listOf(CategoryFilterOption(0, all, totalCount, emptyList()))
        val filteredList = list + category.categories
        // The selected category id is submitted with the list, or 0 when none is selected. 0
        // matches the id given to the all entry.
        val index = fragment.viewModel.filterState.value.selectedCategoryId ?: 0
        liveData.submit(filteredList, index)
    }

    constructor(target: SearchFilterCategoryFragment) : this(25, target)

    /**
     * Kinds 14, 11, 13, 22, 23, 0 and 15. Kotlin picks the most specific overload at compile time,
     * so a LoginMainActivity gets kind 5 while any other plain Context gets kind 11.
     */
    constructor(target: DebugLogView) : this(14, target)
    constructor(target: Context) : this(11, target)
    constructor(target: ItemListAdapter) : this(13, target)
    constructor(target: OrderListAdapter) : this(22, target)
    constructor(target: CategoryBannerView) : this(23, target)
    /**
     * Kind 0 casts this target to MutableLiveData and posts each value on to it.
     */
    constructor(target: ForwardingLiveData<*>) : this(0, target)
    constructor(target: MediatorLiveData<*>) : this(15, target)

    /**
     * Kind 11. Shows each value as a dialog message with an OK button that dismisses it. A null
     * message still opens the dialog.
     */
    private fun showMessage(data: Any?) {
        val context = target as Context
        val message = data as String?
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(StringRes.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Kind 15. Forwards only the non-null item list of a non-null result, via postValue. postValue
     * may be called off the main thread, and values posted before the main thread runs collapse
     * into the last one.
     */
    private fun postSelectionItems(data: Any?) {
        val liveData = target as MediatorLiveData<List<SelectionItem>>
        val searchResult = data as SearchResult?
        if (searchResult != null) {
            searchResult.items?.let { liveData.postValue(it) }
        }
    }

    /**
     * Kind 13. Uses the same order as selectionDiff: compute the diff against the old data, assign
     * the new data, then dispatch.
     */
    private fun setupSearchFilterPriceRange(state: Any?) {
        val adapter = target as ItemListAdapter
        val newData = state as List<Any?>
        val diffResult =
            DiffUtil.calculateDiff(
                ItemDiffCallback(adapter.data, newData),
            )
        adapter.data = newData
        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Kind 22. Uses the same diff, assign and dispatch order, over order items.
     */
    private fun renderOrderList(state: Any?) {
        val adapter = target as OrderListAdapter
        val newData = state as List<OrderItem>
        val diffResult =
            DiffUtil.calculateDiff(
                OrderDiffCallback(adapter.data, newData),
            )
        adapter.data = newData
        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Kind 23. Runs on every change: any running auto-scroll is stopped, and a ShowSheetRunnable
     * is queued on the list view before visibility is decided.
     */
    private fun updateBannerVisibility(state: Any?) {
        val view = target as CategoryBannerView
        val list = state as List<*>
        if (view.isAutoScrolling) {
            view.stopAutoScroll()
        }
        // View.post queues the runnable to run later on the UI thread, so it runs after this
        // handler returns.
        view.listView.post(ShowSheetRunnable(view))
        // A single item is hidden on px shops, an empty list always
        if (list.size <= 1 && ShopSettings.ShopSettingsInstance.brandName.equals("px", true) || list.isEmpty()) {
            view.container.visibility = View.GONE
            // onVisibilityChanged is optional. When set, it is told the visibility on every
            // change, even when the visibility did not change.
            view.onVisibilityChanged?.invoke(false)
        } else {
            view.container.visibility = View.VISIBLE
            view.onVisibilityChanged?.invoke(true)
        }
    }

    /**
     * Kind 12; its handler is renderPaymentList.
     */
    constructor(target: OfflinePaymentAdapter) : this(12, target)
    /**
     * Replaces the adapter's items wholesale and redraws every row. Unlike the diffing handlers,
     * notifyDataSetChanged produces no item animations. The value must be a non-null list.
     */
    private fun renderPaymentList(result: Any?) {
        val adapter = target as OfflinePaymentAdapter
        val paymentMethodList = result as List<Any?>
        adapter.items.clear()
        adapter.items.addAll(paymentMethodList)
        adapter.notifyDataSetChanged()
    }

    /**
     * Kind 27; its handler is setupCreditCardList.
     */
    constructor(target: BankCardAdapter) : this(27, target)
    /**
     * Delegates to the adapter's companion handler, passing the event even when it is null.
     */
    private fun setupCreditCardList(state: Any?) {
        BankCardAdapter.onBankCardEvent(
            target as BankCardAdapter,
            state as BankCardEvent?,
        )
    }

    /**
     * Kind 28. For each side, the layout structure lists section ids in display order. Each id
     * resolves to the last section carrying that id, and ids with no match are dropped. A null
     * structure or side leaves that side empty, but setupSections still runs with the empty list.
     */
    private fun renderTopBar(data: Any?) {
        val view = target as CustomUITopBarView

        val wrapper = data as CustomUIPageDataWrapper?
        if (wrapper != null) {
            val leftSections = mutableListOf<CustomUISectionWrapper>()
            val rightSections = mutableListOf<CustomUISectionWrapper>()
            val centerSections = mutableListOf<CustomUISectionWrapper>()
            val sections = wrapper.sections
            wrapper.layoutStructure?.left?.forEach { leftSection ->
                sections.lastOrNull { section ->
                    leftSection == section.sectionBaseInfo.sectionId
                }?.also { leftSections.add(it) }
            }
            wrapper.layoutStructure?.right?.forEach { rightSection ->
                sections.lastOrNull { section ->
                    rightSection == section.sectionBaseInfo.sectionId
                }?.also { rightSections.add(it) }
            }
            wrapper.layoutStructure?.center?.forEach { centerSection ->
                sections.lastOrNull { section ->
                    centerSection == section.sectionBaseInfo.sectionId
                }?.also { centerSections.add(it) }
            }
            // All three sides are set up on every non-null change, in the order left, right,
            // center.
            view.setupSections(view.leftLayout, leftSections)
            view.setupSections(view.rightLayout, rightSections)
            view.setupSections(view.centerLayout, centerSections)
        }
    }

    /**
     * Kind 28; its handler is renderTopBar.
     */
    constructor(target: CustomUITopBarView) : this(28, target)

    /**
     * Kind 29 has no branch of its own in onChanged and is reached through else.
     */
    constructor(target: NyBottomNavigationView) : this(29, target)

    /**
     * Routes each change by the kind fixed at construction. Most handlers cast arg themselves,
     * while kinds 0, 9, 14, 16 and the else branch cast inline. Any kind outside 0 to 28 goes to
     * the bottom navigation handler, which casts target to NyBottomNavigationView.
     */
    override fun onChanged(arg: Any?) {
        when (kind) {
            // postValue sets the downstream value asynchronously on the main thread rather than
            // immediately.
            0 -> (target as MutableLiveData<Any?>).postValue(arg)
            1 -> setProductCardClickListener(arg)
            2 -> trackBuyAgainProduct(arg)
            3 -> onCouponEvent(arg)
            4 -> renderCoupon(arg)
            5 -> openResultLoginResult(arg)
            6 -> openResultLoginChecksumResult(arg)
            7 -> openResultLoginRegisterResult(arg)
            8 -> openResultLoginMainResult(arg)
            // Null and false both become false here.
            9 -> openResultLoginPasswordResult(arg as Boolean? == true)
            10 -> renderPromotionTabs(arg)
            11 -> showMessage(arg)
            12 -> renderPaymentList(arg)
            13 -> setupSearchFilterPriceRange(arg)
            14 -> DebugLogView.showLog(target as DebugLogView, arg as CharSequence?)
            15 -> postSelectionItems(arg)
            16 -> RegularOrderTimesLayout.onReorderTimesChanged(target as RegularOrderTimesLayout, arg as Int?)
            17 -> selectionDiff(arg)
            18 -> open(arg)
            19 -> openBrandSalePage(arg)
            20 -> render(arg)
            21 -> updateShopType(arg)
            22 -> renderOrderList(arg)
            23 -> updateBannerVisibility(arg)
            24 -> onScanResult(arg)
            25 -> renderCategories(arg)
            26 -> renderFrequentlyUsedView(arg)
            27 -> setupCreditCardList(arg)
            28 -> renderTopBar(arg)
            else -> NyBottomNavigationView.onCustomPageChanged(
                target as NyBottomNavigationView,
                arg as CustomUIPageDataWrapper?,
            )
        }
    }
}

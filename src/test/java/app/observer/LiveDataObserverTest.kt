/*
 * Robolectric tests run each kind of LiveDataObserver against the screen, view or adapter it
 * serves and check what follows. Most tests launch a screen by name through StartRunner.launch,
 * wait with StartRunner.settle, and then read one of three things: the decor view's texts, the
 * intents the shadow records, or the AnalyticsTracker event list. Other tests build a view or
 * adapter directly and call LiveDataObserver(...).onChanged with a value. Shop settings go into
 * the application's shared preferences, and screens started after the write are the ones checked
 * against it. The analytics events and the record of started activities also carry over between
 * launches in one test, so order matters and later checks read only what is new.
 */
package app.observer

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bankcard.BankCardAdapter
import bankcard.BankCardEvent
import buyagain.CmsBuyAgainEvent
import categorybanner.CategoryBannerView
import categorybanner.OrderItem
import categorybanner.OrderListAdapter
import com.torlanix.cms.views.buyagain.CmsBuyAgainProductCardComponentView
import com.torlanix.module.promotion.ui.list.PromoteTabFragment
import com.torlanix.product.sku.RegularOrderTimesLayout
import com.torlanix.productbrand.category.BrandSalePageListActivity
import com.torlanix.views.NyBottomNavigationView
import debug.log.DebugLogView
import itemlist.ItemListAdapter
import offlinepay.OfflinePaymentAdapter
import org.robolectric.Robolectric
import productcard.ProductCardViewModel
import productstate.ProductCardState
import searchresult.SearchResult
import selection.SelectionItem
import selection.SelectionListAdapter
import tracking.AnalyticsTracker
import java.io.File
import com.torlanix.module.login.LoginMainActivity
import com.torlanix.scan.BarcodeScannerActivity
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** H16: each LiveDataObserver kind runs on its screen's data and shows what it does there. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveDataObserverTest {

    /**
     * JUnit calls this ahead of every test in the class, so each test begins from what
     * StartRunner.startStandIns sets up.
     */
    @Before
    fun standIns() = StartRunner.startStandIns()

    /**
     * Writes one key into the shared preference file with mode 0 (private) and commits it
     * synchronously, so the screen started next already reads the new value.
     */
    private fun shopSetting(key: String, value: Any?) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.torlanix.shared.preference", 0).edit().apply {
            // Booleans go through putBoolean. Any other value is cast to String?, so a non-string,
            // non-boolean value throws ClassCastException, and null goes in through putString(key,
            // null), which SharedPreferences treats as removing the key.
            when (value) {
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value as String?)
            }
        }.commit()

    /**
     * Launches the named screen with string arguments, then settles for 1500 before returning it,
     * because `also` hands back the launched Activity itself.
     */
    private fun start(name: String, args: Map<String, String>) = StartRunner.launch(name, args).also { StartRunner.settle(1500) }

    /**
     * Signs in as amy on a fresh LoginMainActivity and settles again after the tap, so callers can
     * inspect whether the activity is finishing and what result it set.
     */
    private fun signIn(args: Map<String, String>): Activity = start("LoginMainActivity", args).also {
        StartRunner.fill("Account=amy")
        StartRunner.tap("Sign in")
        StartRunner.settle(1500)
    }

    /** Kind 5: the sign-in's result hands a wallet-redirect URL back; for any other URL the router closes the sign-in. */
    @Test
    fun signInHandsTheWalletRedirectBackElseCloses() {
        // The cast holds because signIn returns the activity launched under the name
        // LoginMainActivity.
        val wallet = signIn(mapOf("loginIntoUrl" to "wallet-redirect://Manage")) as LoginMainActivity
        assertTrue(wallet.isFinishing)
        val back = shadowOf(wallet).resultIntent
        assertEquals("wallet-redirect://Manage", back.getStringExtra("REDIRECT_URL"))
        // The defaults given to getBooleanExtra are the opposite of the expected values, so these
        // two checks fail if either extra is missing instead of passing on the default.
        assertTrue(back.getBooleanExtra("SHOULD_VERIFY", false))
        assertEquals(false, back.getBooleanExtra("SHOULD_WELCOME", true))
        // Signing in stores the account typed into the form ("amy") as the shop's account id.
        assertEquals("amy", shop.ShopSettings.getAccountId())

        // For an ordinary https URL the sign-in still closes with RESULT_OK, but no redirect URL
        // comes back.
        val other = signIn(mapOf("loginIntoUrl" to "https://shop.example/member"))
        assertTrue(other.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
        // The safe call lets this pass both when no result intent was set and when one was set
        // without REDIRECT_URL.
        assertNull(shadowOf(other).resultIntent?.getStringExtra("REDIRECT_URL"))

        // with the wallet off, a wallet-redirect URL is an ordinary one
        shopSetting("walletEnabled", false)
        // The same wallet-redirect URL as the first case, but walletEnabled was committed as false
        // before this launch, so it gets the ordinary treatment.
        val off = signIn(mapOf("loginIntoUrl" to "wallet-redirect://Manage"))
        assertTrue(off.isFinishing)
        assertNull(shadowOf(off).resultIntent?.getStringExtra("REDIRECT_URL"))
    }

    /** Kind 5 with a page to open once signed in: it opens and the sign-in closes. */
    @Test
    fun signInOpensThePageItWasGiven() {
        // routeMeta carries a fully qualified class name, and after sign-in the next started
        // activity must be that class.
        val login = signIn(mapOf("routeMeta" to "com.torlanix.productbrand.category.BrandSalePageListActivity"))
        assertTrue(login.isFinishing)
        assertEquals("com.torlanix.productbrand.category.BrandSalePageListActivity", shadowOf(login).nextStartedActivity.component!!.className)
    }

    /** Kind 24: a scanned wallet URL opens the wallet there; a barcode opens the scan result page; other codes are refused. */
    @Test
    fun scannedCodeOpensTheWalletTheResultPageOrNothing() {
        // An account id is stored before any scan, so the wallet case below runs with a signed-in
        // account present.
        shopSetting("accountId", "amy")
        val wallet = start("BarcodeScannerActivity", mapOf("scan" to "wallet-sdk://pay-offline"))
        // The wallet is started for a result, so it is read from nextStartedActivityForResult, not
        // nextStartedActivity. The part after the scheme ("pay-offline") becomes walletLanding,
        // and walletMultiPass is "mp-active-cards".
        val opened = shadowOf(wallet).nextStartedActivityForResult.intent
        assertEquals("com.garravio.sdk.wallet.WalletActivity", opened.component!!.className)
        assertEquals("pay-offline", opened.getStringExtra("walletLanding"))
        assertEquals("mp-active-cards", opened.getStringExtra("walletMultiPass"))

        // A numeric barcode goes to the scan result page with the code passed unchanged in the
        // "code" extra.
        val barcode = start("BarcodeScannerActivity", mapOf("scan" to "4710088412345"))
        val page = shadowOf(barcode).nextStartedActivity
        assertEquals("com.torlanix.base.router.args.ScanResultActivity", page.component!!.className)
        assertEquals("4710088412345", page.getStringExtra("code"))

        // the device's record of started screens is shared: what the screens above started is left behind
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // Each of the two remaining codes starts nothing and shows the refusal text. The clear
        // above keeps earlier starts from being read here.
        for (code in listOf("https://shop.example/page", "")) {
            val other = start("BarcodeScannerActivity", mapOf("scan" to code)) as BarcodeScannerActivity
            assertNull(shadowOf(other).nextStartedActivity)
            assertTrue(StartRunner.texts(other.window.decorView).contains("This code is not supported."))
        }

        // the shop's wallet scan setting off: a wallet URL is refused too
        shopSetting("walletScan", false)
        // The same wallet URL that opened the wallet above is now refused, because walletScan was
        // committed as false first.
        val off = start("BarcodeScannerActivity", mapOf("scan" to "wallet-sdk://pay-offline"))
        assertNull(shadowOf(off).nextStartedActivity)
        assertTrue(StartRunner.texts(off.window.decorView).contains("This code is not supported."))
    }

    private fun texts(activity: Activity) = StartRunner.texts(activity.window.decorView)

    /**
     * Launches StoreCouponListFragment with the given arguments and returns the texts on screen,
     * in view order.
     */
    private fun storeCoupons(args: Map<String, String>) = texts(start("StoreCouponListFragment", args))

    /** Kinds 3 and 4: the coupon page stops at the tab its link names; a store's list leaves out the phone-verification coupons the member may not take. */
    @Test
    fun couponPageSelectsTheLinkedTabAndTheStoreListFiltersItsCoupons() {
        // The link's scheme picks the tab: "myecoupon" selects My coupons, while "coupon-detail"
        // selects Coupons.
        assertTrue(texts(start("CouponMainFragment", mapOf("scheme" to "myecoupon"))).contains("Showing: My coupons"))
        assertTrue(texts(start("CouponMainFragment", mapOf("scheme" to "coupon-detail"))).contains("Showing: Coupons"))

        shopSetting("accountId", "amy")
        // Trace with the defaults and account amy: all four coupons show. After
        // preVerifyCouponTaken is set, "Welcome gift NT$50" goes. Switching to ben also drops "Old
        // welcome gift". Clearing preVerifyCouponTaken brings the welcome gift back for ben.
        // Turning off preVerifyCouponEnabled removes it again.
        assertEquals(listOf("Welcome gift NT$50", "Old welcome gift", "10% off drinks", "Free shipping"), storeCoupons(emptyMap()))
        shopSetting("preVerifyCouponTaken", true)
        assertEquals(listOf("Old welcome gift", "10% off drinks", "Free shipping"), storeCoupons(emptyMap()))
        shopSetting("accountId", "ben")
        assertEquals(listOf("10% off drinks", "Free shipping"), storeCoupons(emptyMap()))
        shopSetting("preVerifyCouponTaken", false)
        assertEquals(listOf("Welcome gift NT$50", "10% off drinks", "Free shipping"), storeCoupons(emptyMap()))
        shopSetting("preVerifyCouponEnabled", false)
        assertEquals(listOf("10% off drinks", "Free shipping"), storeCoupons(emptyMap()))
        // listType "1" shows four rows and listType "2" shows none, both with
        // preVerifyCouponEnabled still off.
        assertEquals(4, storeCoupons(mapOf("listType" to "1")).size)
        assertEquals(emptyList<String>(), storeCoupons(mapOf("listType" to "2")))
    }

    /** Kind 10: the promotion list adds the first loyalty and the first region tab of the shop's to its fixed ones. */
    @Test
    fun promotionListAddsTheShopsTabs() {
        val host = start("PromoteTabFragment", emptyMap()) as FragmentActivity
        StartRunner.screenshot(File("target/screens/observer-promotion-tabs.png"), host)
        // single() fails unless the host holds exactly one fragment, so the promotion page must be
        // that fragment's only one.
        val fragment = host.supportFragmentManager.fragments.single() as PromoteTabFragment
        // The two fixed tabs come first, followed by the shop's tabs, VIP and then North, four in
        // all.
        assertEquals(listOf("Newest", "Ending soon", "VIP", "North"), (0 until fragment.tabLayout.tabCount).map { fragment.tabLayout.getTabAt(it)!!.text })
        // Right after launch the view model's selected title is the first tab's.
        assertEquals("Newest", fragment.viewModel.selectedTitle)
    }

    /**
     * Casts every child to TextView, so a child of any other type throws ClassCastException
     * instead of being skipped.
     */
    private fun rowTexts(view: ViewGroup) = (0 until view.childCount).map { (view.getChildAt(it) as TextView).text.toString() }

    /** Kinds 26, 28 and 29: the shop's custom pages lay out the frequently used entries, the top bar's areas and the bottom navigation. */
    @Test
    fun customPagesLayOutTheirSections() {
        // The frequently used entries show in order, and this activity also serves below as the
        // context for a bare navigation view.
        val used = start("FrequentlyUsedView", emptyMap())
        StartRunner.screenshot(File("target/screens/observer-frequently-used.png"), used)
        assertEquals(listOf("Orders", "Coupons", "Points"), texts(used))
        // the last section of an id stands; an id without a section is left out
        assertEquals(listOf("Torlanix", "Search", "Cart"), texts(start("CustomUITopBarView", emptyMap())))
        assertEquals(listOf("Shop", "Deals", "Me"), texts(start("NyBottomNavigationView", emptyMap())))
        // without a page, the bottom navigation keeps its own entries
        val navigation = NyBottomNavigationView(used)
        LiveDataObserver(navigation).onChanged(null)
        assertEquals(listOf("Home", "Categories", "Cart", "Member"), rowTexts(navigation))
    }

    /** Kinds 18 and 19: a brand opens its sale pages, a sale page opens the product page, each event once. */
    @Test
    fun brandPagesOpenTheBrandsSalePagesThenTheProductPage() {
        // Tapping a brand starts a screen carrying that brand's id ("b1" for the first brand).
        val brands = start("BrandListFragment", emptyMap())
        assertEquals(listOf("Morning Dew", "Harbor Bakery"), texts(brands))
        StartRunner.tap("Morning Dew")
        val next = shadowOf(brands).nextStartedActivity
        assertEquals("b1", next.getStringExtra("brandId"))
        // The shadow only records the intent, so the sale page list is built from that same intent
        // with Robolectric and then settled.
        val pages = Robolectric.buildActivity(BrandSalePageListActivity::class.java, next).setup().get().also { StartRunner.settle(1500) }
        // The brand's name heads the list, followed by its two sale pages.
        assertEquals(listOf("Morning Dew", "Green tea 500 ml", "Oolong tea 500 ml"), texts(pages))
        StartRunner.tap("Oolong tea 500 ml")
        val product = shadowOf(pages).nextStartedActivity
        assertEquals("com.torlanix.product.ProductPageActivity", product.component!!.className)
        // The default of 0 given to getLongExtra makes a missing salePageId fail against 7002.
        assertEquals(7002L, product.getLongExtra("salePageId", 0))
        // After the navigation is handled the event is cleared to null, so it does not fire a
        // second time.
        assertNull(pages.viewModel.navigationEvent.value)
    }

    /** Kinds 20, 21 and 25: the shop's panel, the px shop page of the type given, and a search's categories with All first. */
    @Test
    fun shopPanelPxShopPageAndSearchCategoriesShowTheirData() {
        // The shop panel shows three lines: name, address and opening hours.
        assertEquals(listOf("Torlanix Xinyi", "No. 1, Songgao Rd., Taipei", "10:00 to 22:00"), texts(start("ShopPanelHost", emptyMap())))
        assertEquals(listOf("OnlineShop page"), texts(start("PxShopMainFragment", mapOf("shopType" to "2"))))
        // shopType "1", a locked type "2", and a type "2" with skipFirst each show nothing. The
        // arguments' text is the assertion message, so a failure names its case.
        for (args in listOf(mapOf("shopType" to "1"), mapOf("shopType" to "2", "locked" to "true"), mapOf("shopType" to "2", "skipFirst" to "true"))) {
            assertEquals(args.toString(), emptyList<String>(), texts(start("PxShopMainFragment", args)))
        }
        val filter = start("SearchFilterCategoryFragment", mapOf("keyword" to "tea"))
        // All comes first, and its count of 4 is the sum of the three categories' counts (2 + 1 +
        // 1).
        assertEquals(listOf("All (4)", "Tea (2)", "Snacks (1)", "Cups (1)"), texts(filter))
        // Keeps each text whose first matching view is bold. A view with no typeface counts as not
        // bold, and a text shared by several views is judged by the first one found.
        fun bold(activity: Activity) = texts(activity).filter { text -> activity.window.decorView.findViewsWithText(text).let { it.first() as TextView }.typeface?.isBold == true }
        assertEquals(listOf("All (4)"), bold(filter))
        // Tapping a category moves the bold from All to the tapped row, so only one row is bold at
        // a time.
        StartRunner.tap("Snacks (1)")
        assertEquals(listOf("Snacks (1)"), bold(filter))
    }

    /**
     * Returns the matches as a new list. The inner call resolves to the platform's three-argument
     * member, because this extension takes only one.
     */
    private fun android.view.View.findViewsWithText(text: String) = ArrayList<android.view.View>().also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }

    /** Kinds 6 to 9: each sign-in step that ends the sign-in tracks it by its method and closes. */
    @Test
    fun signInStepsTrackTheSignInAndClose() {
        // The tracker is one shared instance whose events pile up across steps and tests.
        val analytics = AnalyticsTracker.getInstance()
        for ((name, method, tracked) in listOf(
            Triple("LoginPasswordFragment", "phone", "login_method: Phone, Finished"),
            Triple("LoginChecksumFragment", "line", "login_status: LINE, Finished"),
            Triple("LoginRegisterFragment", "phone", "login_status: Phone, Finished"),
            Triple("LoginMainFragment", "shopAccount", "shop_account_login"),
        )) {
            // Counting the events first lets drop(seen) keep only what this step tracked.
            val seen = analytics.events.size
            val step = start(name, mapOf("method" to method, "countryCode" to "886", "cellPhone" to "912345678"))
            StartRunner.tap("Finish")
            assertTrue(name, step.isFinishing)
            val events = analytics.events.drop(seen)
            assertTrue("$name: $events", events.any { it.startsWith(tracked) })
            // Every step except LoginMainFragment must also track the user profile as "-", then
            // the cell phone, then the country code from its arguments.
            if (name != "LoginMainFragment") assertTrue("$name: $events", events.contains("user_profile: -, 912345678, 886"))
        }
    }

    /** Kinds 12, 13, 17, 22 and 27: each list adapter shows the new list, its rows counted anew when it is told of the change. */
    @Test
    fun listAdaptersShowEachNewList() {
        val host = start("NyBottomNavigationView", emptyMap())
        // Records the adapter's itemCount at every change, insert or remove notification. The list
        // is set as the host's content so its rows are laid out and readable as texts.
        fun <A : RecyclerView.Adapter<*>> shows(adapter: A, vararg lists: Any?): Pair<List<String>, List<Int>> {
            val counted = mutableListOf<Int>()
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() { counted += adapter.itemCount }
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { counted += adapter.itemCount }
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { counted += adapter.itemCount }
            })
            val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); this.adapter = adapter }
            host.setContentView(list)
            // Each value goes through the observer kind matching the adapter's type. Smart casts
            // pick the constructor, and anything not matched is cast to BankCardAdapter.
            lists.forEach { data ->
                when (adapter) {
                    is ItemListAdapter -> LiveDataObserver(adapter)
                    is SelectionListAdapter -> LiveDataObserver(adapter)
                    is OrderListAdapter -> LiveDataObserver(adapter)
                    is OfflinePaymentAdapter -> LiveDataObserver(adapter)
                    else -> LiveDataObserver(adapter as BankCardAdapter)
                }.onChanged(data)
                StartRunner.settle(200)
            }
            return texts(host) to counted
        }
        // Exactly two notifications arrive, one per list: dropping the first (count 2) leaves only
        // the second's count, 3.
        assertEquals(listOf("a", "b", "c") to listOf(3), shows(ItemListAdapter(), listOf("a", "b"), listOf("a", "b", "c")).let { it.first to it.second.drop(1) })
        assertEquals(listOf("Tea", "Cake"), shows(SelectionListAdapter(), listOf(SelectionItem("1", "Tea")), listOf(SelectionItem("1", "Tea"), SelectionItem("2", "Cake"))).first)
        // The second list replaces the first, so the order missing from it is no longer shown.
        assertEquals(listOf("Order 2"), shows(OrderListAdapter(), listOf(OrderItem("1", "Order 1"), OrderItem("2", "Order 2")), listOf(OrderItem("2", "Order 2"))).first)
        assertEquals(listOf("Cash", "Card"), shows(OfflinePaymentAdapter(), listOf("Cash"), listOf("Cash", "Card")).first)
        // Loaded shows two cards, and Removed takes away the one it names. The final null then
        // leaves the remaining card as it was.
        assertEquals(listOf("**** 1111"), shows(BankCardAdapter(), BankCardEvent.Loaded(listOf("**** 1111", "**** 2222")), BankCardEvent.Removed("**** 2222"), null).first)
    }

    /** Kinds 0, 1, 11 and 15: forwarded values, a product card's tap, a message, and a search's items. */
    @Test
    fun dataKindsPassTheirValuesOn() {
        // The forwarding LiveData is observed before the source changes, and the value is read
        // only after a settle.
        val source = MutableLiveData<Any?>()
        val forwarding = ForwardingLiveData(source)
        forwarding.observeForever { }
        source.value = "x"
        StartRunner.settle(100)
        assertEquals("x", forwarding.value)

        val card = ProductCardViewModel()
        val state = ProductCardState(7001, "Green tea 500 ml", "NT$25")
        card.cardState.value = state
        // Setting the card's state gives it a click listener, and the !! fails if none was
        // attached. Calling the listener with the state puts its id, 7001, into salePageToOpen.
        state.clickListener!!(state)
        assertEquals(7001L, card.salePageToOpen.value)

        val host = start("NyBottomNavigationView", emptyMap())
        // With a Context the observer shows the message in a dialog. The dialog is its own window,
        // so texts are gathered from every window.
        LiveDataObserver(host as android.content.Context).onChanged("Saved.")
        StartRunner.settle(200)
        assertTrue(StartRunner.windows().flatMap { StartRunner.texts(it) }.containsAll(listOf("Saved.", "OK")))

        val items = MediatorLiveData<List<SelectionItem>>()
        LiveDataObserver(items).onChanged(SearchResult(listOf(SelectionItem("1", "Tea"))))
        // A result with null items does not clear the list set by the first result.
        LiveDataObserver(items).onChanged(SearchResult(null))
        StartRunner.settle(100)
        assertEquals(listOf(SelectionItem("1", "Tea")), items.value)
    }

    /** Kinds 2, 14, 16 and 23: a buy-again tap is tracked, the log shown, the regular-order times shown, and the banners hidden when there are none. */
    @Test
    fun viewKindsShowWhatTheyAreGiven() {
        val host = start("NyBottomNavigationView", emptyMap())
        val buyAgain = CmsBuyAgainProductCardComponentView(host).apply { pageStructureItemOption = CmsBuyAgainProductCardComponentView.PageStructureItemOption("buyAgain") }
        // The tracked line combines the tapped row's position (1) and id ("T100") with the
        // option's "buyAgain" and two "-" fields.
        LiveDataObserver(buyAgain).onChanged(CmsBuyAgainEvent(CmsBuyAgainEvent.LifeCycleRowType(1, "T100")))
        assertEquals("item_click: Buy again product, 1, T100, buyAgain, -, -", AnalyticsTracker.getInstance().events.last())

        val log = DebugLogView(host)
        LiveDataObserver(log).onChanged("GET /cart 200")
        // The logged line ends up in the view's text with the log id.
        assertEquals("GET /cart 200", log.findViewById<TextView>(app.wallet.ui.R.id.log).text.toString())

        val times = RegularOrderTimesLayout(host)
        // A count of 3 makes the layout visible with a single row for that count, and null hides
        // it again with GONE.
        LiveDataObserver(times).onChanged(3)
        assertEquals(android.view.View.VISIBLE, times.visibility)
        assertEquals(listOf("Deliver 3 times"), rowTexts(times))
        LiveDataObserver(times).onChanged(null)
        assertEquals(android.view.View.GONE, times.visibility)

        val banner = CategoryBannerView(host)
        val shown = mutableListOf<Boolean>()
        banner.onVisibilityChanged = { shown += it }
        // The visibility callback reports true for each non-empty list and false for the empty
        // one.
        for (list in listOf(listOf("Summer sale", "Tea week"), listOf("Summer sale"), emptyList())) LiveDataObserver(banner).onChanged(list)
        shopSetting("brandName", "px")
        // With brandName set to "px", even a non-empty list reports false, so the container ends
        // up GONE.
        LiveDataObserver(banner).onChanged(listOf("Summer sale"))
        assertEquals(listOf(true, true, false, false), shown)
        assertEquals(android.view.View.GONE, banner.container.visibility)
    }
}

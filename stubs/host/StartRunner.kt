/*
 * Stand-in for the device that hosts the app: the start command (./start) runs this under
 * Robolectric. It starts the stand-in servers of stubs/ on 127.0.0.1, points the app's settings at
 * them, builds the named activity's intent the way the app's own code does, lets the screen settle,
 * prints the texts it shows and saves a PNG of it (target/start/NAME.png). It also plays the web
 * pages of the stand-in, which Robolectric's WebView doesn't load (pressOnPage).
 */
package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.RuntimeEnvironment
import app.wallet.ui.WalletActivityContract
import app.wallet.ui.WalletInfo
import app.wallet.ui.WalletStoredValueInfo
import app.wallet.ui.WalletUrlInfo
import com.torlanix.base.router.args.ProductPageActivityArgs
import com.torlanix.base.router.args.ShoppingCartV2Arg
import com.torlanix.base.router.args.coupon.CouponStoreChooseActivityArg
import com.garravio.sdk.wallet.CardType
import com.garravio.sdk.wallet.ExitPage
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.keystore.AndroidKeyStoreProvider
import standin.shop.ShopServer
import standin.wallet.WalletServer
import storage.WalletPreferences
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {

    @Test
    fun start() {
        val name = System.getProperty("start.activity").orEmpty()
        val args = System.getProperties().stringPropertyNames().filter { it.startsWith("start.arg.") }
            .associate { it.removePrefix("start.arg.") to System.getProperty(it) }
        var activity = launch(name, args)
        settle()
        // A screen that the start or a tap starts opens in its turn, as on a device; one that
        // finishes hands its result back to the screen that opened it for one, which shows again.
        val openers = mutableListOf<Pair<Activity, Intent?>>()
        fun follow() {
            if (activity.isFinishing && openers.isNotEmpty()) openers.removeAt(openers.lastIndex).let { (opener, request) ->
                if (request != null) shadowOf(opener).receiveResult(request, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
                activity = opener
                settle()
            }
            shadowOf(activity).nextStartedActivity?.let { next ->
                // a page outside the project (another app, or a host page no issue brings): said, not opened
                if (next.component?.className?.let { runCatching { Class.forName(it) }.isSuccess } != true) return println("== opens ${listOfNotNull(next.action, next.dataString, next.component?.className).joinToString(" ")} ${next.extras?.let { b -> b.keySet().associateWith { b.get(it) } } ?: ""}")
                openers += activity to shadowOf(activity).nextStartedActivityForResult?.intent?.takeIf { it.filterEquals(next) }
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
                settle()
            }
        }
        follow()
        // a person's taps, in order, each answered; FIELD=TEXT types TEXT into the field that shows FIELD
        args["tap"]?.split(",")?.forEach { if ("=" in it) fill(it) else tap(it, args); settle(1000); follow() }
        val texts = windows().filter { it === activity.window.decorView || (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type !=
            android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION }.flatMap { texts(it) }
        println("== $name shows:")
        texts.forEach { println("  $it") }
        all(activity.window.decorView).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data } // a page the screen wrote
            .forEach { println("== its web view shows: " + it.replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()) }
        org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.let { println("== the last toast said: $it") }
        tracking.AnalyticsTracker.getInstance().events.takeIf { it.isNotEmpty() }?.let { println("== the app's analytics tracked: $it") }
        val png = screenshot(File("target/start/$name.png"), activity)
        println("== screen saved to ${png.path}")
        // what the host gets back when the screen closes itself
        if (activity.isFinishing) println("== $name finished: ${shadowOf(activity).resultIntent?.extras?.let { b -> b.keySet().associateWith { b.get(it) } }}")
    }

    companion object {
        private val activities = mapOf(
            "WalletActivity" to "com.garravio.sdk.wallet.WalletActivity",
            "ProductPageActivity" to "com.torlanix.product.ProductPageActivity",
            "ShoppingCartV2Activity" to "com.torlanix.module.shoppingcart.v2.ShoppingCartV2Activity",
            "CouponStoreChooseActivity" to "com.torlanix.module.coupon.uiv2.take.CouponStoreChooseActivity",
            "LoginMainActivity" to "com.torlanix.module.login.LoginMainActivity",
            "BarcodeScannerActivity" to "com.torlanix.scan.BarcodeScannerActivity",
            "BrandSalePageListActivity" to "com.torlanix.productbrand.category.BrandSalePageListActivity",
            "SwitchCardHost" to "switchcard.SwitchCardHost",
        )

        /** Fragments that no screen of the project holds: the start shows them in a FragmentHostActivity. */
        private val fragments = mapOf<String, String>(
            "OfflinePaymentDeclarationFragment" to "payment.declaration.OfflinePaymentDeclarationFragment",
            "BrivaNorFragmentV3" to "com.torlanix.brivanor.v3.BrivaNorFragmentV3",
            "CouponMainFragment" to "com.torlanix.module.coupon.ui.main.CouponMainFragment",
            "StoreCouponListFragment" to "com.torlanix.module.coupon.ui.store.StoreCouponListFragment",
            "PromoteTabFragment" to "com.torlanix.module.promotion.ui.list.PromoteTabFragment",
            "LoginMainFragment" to "com.torlanix.module.login.main.LoginMainFragment",
            "LoginChecksumFragment" to "com.torlanix.module.login.checksum.LoginChecksumFragment",
            "LoginRegisterFragment" to "com.torlanix.module.login.fragments.LoginRegisterFragment",
            "LoginPasswordFragment" to "com.torlanix.module.login.password.LoginPasswordFragment",
            "BrandListFragment" to "com.torlanix.productbrand.list.BrandListFragment",
            "ShopPanelHost" to "shoppanel.ShopPanelHost",
            "PxShopMainFragment" to "com.torlanix.px.main.PxShopMainFragment",
            "SearchFilterCategoryFragment" to "com.torlanix.search.result.filter.SearchFilterCategoryFragment",
        )

        /** Views and list adapters that no screen of the project holds: the start shows them in a FragmentHostActivity. */
        private val views = mapOf(
            "ItemListAdapter" to "itemlist.ItemListAdapter",
            "SelectionListAdapter" to "selection.SelectionListAdapter",
            "OrderListAdapter" to "categorybanner.OrderListAdapter",
            "OfflinePaymentAdapter" to "offlinepay.OfflinePaymentAdapter",
            "BankCardAdapter" to "bankcard.BankCardAdapter",
            "FrequentlyUsedView" to "com.torlanix.sidebar.newsidebar.FrequentlyUsedView",
            "CustomUITopBarView" to "com.torlanix.views.CustomUITopBarView",
            "NyBottomNavigationView" to "com.torlanix.views.NyBottomNavigationView",
            "CategoryBannerView" to "categorybanner.CategoryBannerView",
            "CmsBuyAgainProductCardComponentView" to "com.torlanix.cms.views.buyagain.CmsBuyAgainProductCardComponentView",
            "RegularOrderTimesLayout" to "com.torlanix.product.sku.RegularOrderTimesLayout",
        )

        /** The wallet server stand-in of this run (see startStandIns). */
        lateinit var walletServer: WalletServer

        /** The shop's web API stand-in of this run. */
        lateinit var shopServer: ShopServer

        /** Starts fresh stand-in servers on 127.0.0.1 and points the app's settings at them. */
        fun startStandIns() {
            if (::walletServer.isInitialized) walletServer.stop()
            if (::shopServer.isInitialized) shopServer.stop()
            walletServer = WalletServer.start()
            shopServer = ShopServer.start()
            AndroidKeyStoreProvider.install() // the device's key store, for biometric unlock
            router.AppRouter.init(RuntimeEnvironment.getApplication()) // the host app's start: its router
            // and its analytics' other trackers, here recording what they are sent
            standin.trackers.RecordingTrackers.install(RuntimeEnvironment.getApplication())
            // what the host writes before it opens the wallet: publishable key, server type, locale,
            // and here the server's domain
            WalletPreferences(RuntimeEnvironment.getApplication()).sharedPreferences.edit()
                .putString("pubableKey", "pk-start").putString("garravio.servertype", "Sandbox")
                .putString("garravio.domain", walletServer.baseUrl()).commit()
            // the shop's settings: its id and its web API's domain
            RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0).edit()
                .putInt("shopId", shopServer.shopId()).putString("apiDomain", shopServer.baseUrl()).commit()
            RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0).edit().putInt("brandId", shopServer.brandId()).commit()
            shopSettings(emptyMap())
        }

        /**
         * Writes the shop's settings (the shop stand-in's) into the app's preferences, as the host app
         * keeps them; a start's extra named as a setting (or as its key's last part, e.g. onlineCRMCode)
         * gives its value instead, an empty one leaves the setting out.
         */
        fun shopSettings(args: Map<String, String>) {
            val edit = RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0).edit()
            shopServer.settings().forEach { (key, setting) ->
                val arg = args[key] ?: args[key.substringAfterLast('.')]
                val value: Any? = when {
                    arg == null -> setting
                    arg.isEmpty() -> null
                    setting is Boolean -> arg.toBoolean()
                    setting is Number -> arg.toInt()
                    else -> arg
                }
                when (value) {
                    is Boolean -> edit.putBoolean(key, value)
                    is Number -> edit.putInt(key, value.toInt())
                    is Map<*, *> -> edit.putString(key, JSONObject(value).toString())
                    is String -> edit.putString(key, value)
                    else -> edit.remove(key)
                }
            }
            edit.commit()
        }

        /**
         * Facebook's SDK under the app's id, its app events written to the log (tag FacebookSDK.AppEvents):
         * the product page's start. Only its screens get it: its activity tracking also follows the other
         * screens of a run, whose own closing it disturbs (the sign-in's).
         */
        private fun facebook() {
            com.facebook.FacebookSdk.setApplicationId("100000000000001")
            com.facebook.FacebookSdk.setClientToken("start-client-token")
            com.facebook.FacebookSdk.setIsDebugEnabled(true)
            com.facebook.FacebookSdk.addLoggingBehavior(com.facebook.LoggingBehavior.APP_EVENTS)
            @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        }

        /** Builds the intent as the app does and starts the activity; its extras come from args. */
        fun launch(name: String, args: Map<String, String>): Activity {
            val className = activities[name] ?: (fragments[name] ?: views[name])?.let { FragmentHostActivity::class.java.name }
                ?: error("unknown activity '$name'; one of ${activities.keys + fragments.keys + views.keys}")
            val cls = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                error("$className is not in the build yet")
            }
            if (!::walletServer.isInitialized) startStandIns()
            if (name == "ProductPageActivity") facebook()
            val context = RuntimeEnvironment.getApplication()
            args["locale"]?.let { WalletPreferences(context).sharedPreferences.edit().putString("garravio.locale", it).commit() }
            // account=ID: the shop member signed in on this device (the sign-in's session)
            args["account"]?.let { context.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putString("accountId", it).commit() }
            shopSettings(args) // the shop's settings that the start's extras give
            // shopId=ID: another shop of the shop stand-in's data (for the payment info: 3 has none)
            args["shopId"]?.let { context.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putInt("shopId", it.toInt()).commit() }
            // and the member's profile, which the shop's sign-in keeps in the app's default preferences
            args["account"]?.let { shopServer.memberProfile(it).forEach { (k, v) -> member.MemberPreferences.get(context).edit().putString(k, v).commit() } }
            // lineToken=TOKEN: the LINE login that the LINE button starts signs in with this access token (else it is cancelled)
            args["lineToken"]?.let { com.linecorp.linesdk.widget.LoginButton.signInWith(it) }
            // walletWelcome=true: the shop's setting that shows the host's wallet welcome page first
            // devMode=true: the developer mode, which shows the cart's debug log button
            args["devMode"]?.let { context.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putBoolean("devMode", it.toBoolean()).commit() }
            args["walletWelcome"]?.let { context.getSharedPreferences("com.torlanix.shared.preference", 0).edit().putBoolean("walletWelcome", it.toBoolean()).commit() }
            val intent = when (name) {
                "WalletActivity" -> WalletActivityContract().createIntent(context, walletInput(args))
                // as the host's router opens it: the args' bundle as the intent's extras
                "CouponStoreChooseActivity" -> Intent(context, cls).putExtras(CouponStoreChooseActivityArg(
                    args["appChannelId"].orEmpty(), args["couponId"]?.toLong() ?: 0L).toBundle())
                    .setData(args["data"]?.let { android.net.Uri.parse(it) }) // a link that opened it
                "ShoppingCartV2Activity" -> Intent(context, cls).putExtras(ShoppingCartV2Arg(args["url"].orEmpty()).toBundle())
                // as the host's router opens it: the args' bundle as the intent's extras
                "ProductPageActivity" -> Intent(context, cls).putExtras(ProductPageActivityArgs(args["salePageId"]?.toInt() ?: 0,
                    args["isShoppingCart"].toBoolean(), args["searchKeyword"], args["salePageCode"], args["salePageKind"]?.toInt() ?: 0).toBundle())
                else -> Intent(context, cls).apply {
                    fragments[name]?.let { putExtra(FragmentHostActivity.FRAGMENT, it) }
                    views[name]?.let { putExtra(FragmentHostActivity.VIEW, it) }
                }
            }
            if (name !in listOf("WalletActivity", "CouponStoreChooseActivity", "ProductPageActivity", "ShoppingCartV2Activity")) args.forEach { (k, v) -> if (v == "true" || v == "false") intent.putExtra(k, v.toBoolean()) else intent.putExtra(k, v) }
            @Suppress("UNCHECKED_CAST")
            return Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get().also { loadPages(it) }
        }

        /**
         * Plays the loading of the pages that the screen's WebViews were sent to (the cart's, whose JS
         * interface is "NativeBridge"), which Robolectric's WebView doesn't load: fetches each from the
         * stand-in with the WebView's cookies and hands its start, title and finish to the WebView's clients.
         */
        fun loadPages(activity: Activity) {
            shadowOf(Looper.getMainLooper()).idle()
            all(activity.window.decorView).filterIsInstance<WebView>().filter { shadowOf(it).getJavascriptInterface("NativeBridge") != null }.forEach { web ->
                val page = shadowOf(web).lastLoadedUrl ?: return@forEach
                val html = fetchPage(page) ?: return@forEach
                web.webViewClient.onPageStarted(web, page, null)
                Regex("<title>([^<]*)</title>").find(html)?.let { web.webChromeClient?.onReceivedTitle(web, it.groupValues[1]) }
                web.webViewClient.onPageFinished(web, page)
                println("== the page at $page shows: " + html.replace(Regex("<title>.*?</title>|<button.*?</button>|<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim())
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** A page of the stand-in fetched as the WebView would, with its cookies; null when it can't be had. */
        private fun fetchPage(page: String): String? = runCatching {
            (URL(page).openConnection() as HttpURLConnection).run {
                android.webkit.CookieManager.getInstance().getCookie(page)?.let { setRequestProperty("Cookie", it) }
                inputStream.use { String(it.readBytes()) }
            }
        }.getOrNull()

        /** What the cart page's script was last handed by the app (its answers to the page's calls). */
        fun pageAnswers(web: WebView): String? = shadowOf(web).lastEvaluatedJavascript

        /**
         * Plays a press on a button of the cart page that calls the app (data-bridge, data-platform with
         * data-method, or data-receiver, with its data-payload): the call goes through the page's JS
         * interface "NativeBridge" as its script makes it. False when the page has no such button.
         */
        fun callFromPage(web: WebView, text: String): Boolean {
            val bridge = shadowOf(web).getJavascriptInterface("NativeBridge") ?: return false
            val html = shadowOf(web).lastLoadedUrl?.let { fetchPage(it) } ?: return false
            val button = Regex("""<button data-(bridge|platform|receiver)="([^"]*)"(?: data-method="([^"]*)")? data-payload='([^']*)'>([^<]*)</button>""")
                .findAll(html).firstOrNull { it.groupValues[5].trim() == text } ?: return false
            val (kind, name, method, payload) = button.destructured
            val id = "call-${System.nanoTime()}"
            when (kind) {
                "bridge" -> bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java).invoke(bridge, name, payload, id)
                "platform" -> bridge.javaClass.getMethod("platform", String::class.java, String::class.java, String::class.java, String::class.java)
                    .invoke(bridge, name, method, payload, id)
                else -> bridge.javaClass.getMethod("send", String::class.java, String::class.java).invoke(bridge, name, payload)
            }
            settle(1000)
            println(if (kind == "receiver") "== the page sent $name" else "== the page's $name call: ${pageAnswers(web)?.takeIf { id in it } ?: "no answer yet"}")
            if (name.startsWith("profile") || name == "submitResult") payment.PaymentClient.getInstance()
                .let { println("== PaymentClient keeps the cards ${it.profiles()} and the checkout's result ${it.lastSubmitResult}") }
            return true
        }

        /** Plays a tap on the page's link that shows text: where it goes is handed to the WebView's client. False when there is none. */
        fun followLink(web: WebView, text: String): Boolean {
            val html = shadowOf(web).lastLoadedUrl?.let { fetchPage(it) } ?: return false
            val href = Regex("""<a href="([^"]*)">([^<]*)</a>""").findAll(html).firstOrNull { it.groupValues[2].trim() == text }
                ?.groupValues?.get(1)?.replace("&amp;", "&") ?: return false
            finishAt(web, href)
            println("== the link goes to $href; the page is at ${shadowOf(web).lastLoadedUrl}")
            return true
        }

        /** The host's launch input: a plain page, a payment URL, or a stored-value card. */
        private fun walletInput(args: Map<String, String>) = args["walletMultiPass"].orEmpty().let { token ->
            val page = ExitPage.fromRoute(args["walletLanding"]) ?: ExitPage.Manage
            val verify = args["shouldWalletVerify"].toBoolean()
            val welcome = args["shouldWalletWelcome"].toBoolean()
            val url = args["paymentUrl"]
            val storedValueId = args["storedValueId"]
            when {
                url != null -> WalletUrlInfo(token, page, verify, welcome, url)
                storedValueId != null -> WalletStoredValueInfo(token, page, verify, welcome, storedValueId,
                    CardType.fromValue(args["storedValueIdType"]) ?: CardType.MembershipCard)
                else -> WalletInfo(token, page, verify, welcome)
            }
        }

        /**
         * Runs the main looper while background calls come back, for settleMs of real time; the
         * looper's clock moves with it, so frames and timers run as they would on a device. Each
         * frame also lays out the Compose roots that wait for it, as a device's draw pass does
         * (Robolectric draws no frames, so a lazy list would keep its old items).
         */
        @OptIn(ExperimentalComposeUiApi::class)
        fun settle(settleMs: Long = System.getProperty("start.settle", "3000").toLong()) {
            val end = System.currentTimeMillis() + settleMs
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                windows().flatMap { all(it) }.filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() }
                Thread.sleep(16)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The root views of every window on screen, the activity's first, then dialogs and sheets. */
        @Suppress("UNCHECKED_CAST")
        fun windows(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
            return views.filter { it.isShown }
        }

        /** The texts a person sees in a window: text views and Compose texts, top to bottom. */
        fun texts(root: View): List<String> {
            val out = mutableListOf<String>()
            fun walk(v: View) {
                if (!v.isShown) return
                if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
                if (v is ViewRootForTest) semantics(v.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false), out)
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }

        /**
         * A person's tap on what shows text, in the topmost window that shows it: a clickable view, a list's
         * row or a Compose node ("hold:TEXT" presses that long), else a button on a shown WebView's page,
         * its form filled from fields (see pressOnPage).
         */
        fun tap(text: String, fields: Map<String, String> = emptyMap()) {
            if (text == "drag:up" || text == "drag:down") return drag(if (text == "drag:up") -1 else 1)
            val press = if (text.startsWith("hold:")) SemanticsActions.OnLongClick else SemanticsActions.OnClick
            val shows = text.removePrefix("hold:")
            for (window in windows().reversed()) {
                val view = all(window).firstOrNull { it.isShown && it.isClickable && ((it as? TextView)?.text?.toString()?.trim() ?: it.contentDescription?.toString()) == shows }
                if (view != null) return view.performClick().let { settle(500) }
                val row = all(window).firstOrNull { it is TextView && it.isShown && it.text.toString() == shows && it.parent is AbsListView }
                if (row != null) return (row.parent as AbsListView).let { it.performItemClick(row, it.getPositionForView(row), 0) }.let { settle(500) }
                val node = composeNodes(window).firstOrNull { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == shows } == true ||
                        node.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(shows) == true
                } ?: continue
                generateSequence(node) { it.parent }.first { it.config.getOrNull(press) != null }
                    .config[press].action!!.invoke()
                return settle(500)
            }
            val web = windows().reversed().flatMap { all(it) }.filterIsInstance<WebView>().filter { it.isShown }
            if (web.none { callFromPage(it, text) || pressOnPage(it, text, fields) || followLink(it, text) }) error("nothing on screen shows '$text'")
        }

        /** A person's finger drawn over half the topmost window's height from its middle, up (-1) or down (1). */
        fun drag(direction: Int) {
            val root = windows().last()
            val x = root.width / 2f
            val y = { i: Int -> root.height / 2f + direction * root.height / 2f * i / 10 }
            val t = android.os.SystemClock.uptimeMillis()
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y(0), 0))
            for (i in 1..10) root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16L * i, android.view.MotionEvent.ACTION_MOVE, x, y(i), 0))
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 176, android.view.MotionEvent.ACTION_UP, x, y(10), 0))
            settle(1000)
            all(root).forEach { it.computeScroll() } // the settling that a device's next drawn frame finishes (Robolectric draws none)
            settle(100)
        }

        /** Types TEXT into the text field whose hint (a Compose field's shown placeholder) is FIELD ("FIELD=TEXT"), in the topmost window that shows it. */
        fun fill(entry: String) = entry.split("=", limit = 2).let { (field, text) ->
            windows().reversed().flatMap { all(it) }.filterIsInstance<android.widget.EditText>()
                .firstOrNull { it.isShown && it.hint?.toString() == field }?.setText(text) ?: type(text) { node ->
                    generateSequence(listOf(node)) { it.flatMap { n -> n.children }.ifEmpty { null } }.flatten()
                        .any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == field } }
                }
        }

        /**
         * Plays the page of a WebView, which Robolectric's WebView doesn't load, as a person pressing its
         * button that shows text: fetches the page from the stand-in at the WebView's last loaded URL,
         * fills the button's form (hidden inputs with their values, the others from fields of the same
         * name, and what the card form's script asks the JS interface "android" for), posts it with the
         * button's name and value, and hands where the page goes next to the WebView's client.
         * False when the page has no such button.
         */
        fun pressOnPage(web: WebView, text: String, fields: Map<String, String> = emptyMap()): Boolean {
            val page = shadowOf(web).lastLoadedUrl ?: return false
            val html = runCatching { URL(page).readText() }.getOrNull() ?: return false
            // the form that holds the button showing text, and that button's attributes
            val (form, pressed) = Regex("<form[^>]*>(.*?)</form>", RegexOption.DOT_MATCHES_ALL).findAll(html).map { it.groupValues[1] }
                .firstNotNullOfOrNull { f -> Regex("<button([^>]*)>([^<]*)</button>").findAll(f)
                    .firstOrNull { it.groupValues[2].trim() == text }?.let { f to attributes(it.groupValues[1]) } } ?: return false
            val values = LinkedHashMap<String, String>()
            Regex("<input([^>]*)>").findAll(form).map { attributes(it.groupValues[1]) }.forEach { input ->
                val name = input["name"] ?: return@forEach
                values[name] = if (input["type"] == "hidden") input["value"].orEmpty() else fields[name] ?: input["value"].orEmpty()
            }
            // what the card form's script does: asks the app's JS interface for the user and the card page
            val bridge = shadowOf(web).getJavascriptInterface("android")
            if (bridge != null && "getAppInfo" in html) {
                val ask = { event: String -> JSONObject(bridge.javaClass.getMethod("getAppInfo", String::class.java)
                    .invoke(bridge, """{"eventType":"$event"}""") as String) }
                val user = ask("User")
                val card = ask("CreditCardPage")
                values += mapOf("uuid" to user.getString("uuid"), "accessToken" to user.getString("accessToken"),
                    "mode" to card.optString("type").ifEmpty { "Add" }, "paymentMethodUuid" to card.optString("paymentMethodUuid"))
            }
            pressed["name"]?.let { values[it] = pressed["value"].orEmpty() }
            postForm(page, values)?.let { finishAt(web, it) }
            return true
        }

        /** Hands the URL a page goes to next to the WebView's own WebViewClient, and lets the screen settle. */
        fun finishAt(web: WebView, url: String) {
            web.webViewClient.shouldOverrideUrlLoading(web, request(url))
            settle(2000)
        }

        /** The main frame's request for url, as a WebView hands it to its WebViewClient. */
        fun request(url: String) = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        /** Posts form to page on the stand-in as the page's form does; gives where the page goes next. */
        private fun postForm(page: String, form: Map<String, String>): String? {
            val post = (URL(page).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true; instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            }
            post.outputStream.use { out -> out.write(form.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
            return post.getHeaderField("Location")
        }

        /** A tag's attributes, quoted or not. */
        private fun attributes(tag: String) = Regex("""(\w+)=("[^"]*"|[^\s>"]*)""").findAll(tag).associate { it.groupValues[1] to it.groupValues[2].trim('"') }

        /** Types into the first text field on screen that field accepts, as a keyboard would. */
        fun type(text: String, field: (SemanticsNode) -> Boolean = { true }) {
            windows().reversed().flatMap { composeNodes(it) }.first { it.config.getOrNull(SemanticsActions.SetText) != null && field(it) }
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            settle(500)
        }

        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

        private fun composeNodes(window: View) = all(window).filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

        /** Compose texts in reading order: top to bottom, then left to right. */
        private fun semantics(nodes: List<SemanticsNode>, out: MutableList<String>) {
            nodes.sortedWith(compareBy({ it.boundsInRoot.top.toInt() }, { it.boundsInRoot.left })).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotBlank()) out += it.text }
            }
        }

        /** Draws every window, dialogs centred over a dimmed activity, into one PNG. */
        fun screenshot(file: File, activity: Activity): File {
            // the activity first, then its dialogs and sheets; toasts and other activities are left out
            val base = activity.window.decorView
            val roots = listOf(base) + windows().filter {
                it !== base && (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type !in
                    listOf(android.view.WindowManager.LayoutParams.TYPE_TOAST, android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
            }
            val w = base.width.takeIf { it > 0 } ?: 1080
            val h = base.height.takeIf { it > 0 } ?: 1920
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.drawColor(Color.WHITE)
            roots.forEachIndexed { i, v ->
                if (i > 0) canvas.drawColor(0x66000000)
                canvas.save()
                canvas.translate(((w - v.width) / 2).coerceAtLeast(0).toFloat(), ((h - v.height) / 2).coerceAtLeast(0).toFloat())
                v.draw(canvas)
                canvas.restore()
            }
            file.parentFile.mkdirs()
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}

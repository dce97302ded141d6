/*
 * Hosts a web-based shopping cart in a Compose Scaffold whose content is a WebView driven by one
 * shared WebViewStore. onCreate migrates stored member data once, publishes the member's contact
 * details and registers the wallet launcher callback. It then builds the UI, whose WebView setup
 * block attaches cookies, URL filters, bridges, receivers, platform wrappers and page listeners to
 * the store before opening the start URL. Wallet results come back through onActivityResult into a
 * continuation kept in WalletResultHolder, which WalletResultBridge also holds. onResume reloads
 * the page whenever ShoppingCartReloadFlag has been raised since the last check.
 */
package com.torlanix.module.shoppingcart.v2

import action.CartActionPayload
import addtocart.AddToCartBridge
import addtocart.AddToCartPlatformWrapper
import addtocart.AddToCartState
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.bridge.CartItemsHandler
import app.bridge.ContextBoundHandler
import app.bridge.ContextBoundPayHandler
import app.bridge.ProfileRemoveHandler
import app.bridge.ProfileSyncHandler
import app.bridge.ProfileUpdateHandler
import handler.HandlerBridge
import com.torlanix.module.shoppingcart.v2.payment.alipay.AlipayPayInterceptor

import api.ApiClient
import backpress.BackPressCallback
import backpress.BackPressHandler
import bridge.ActivityInfoBridge
import bridge.UserAgentBridge
import cardform.MemberContact
import cartbridge.CartBridgeModule
import cartpage.CartActionBridge
import cartpage.CartModuleReloadHandler
import cartpage.CartModuleUrlHandler
import cartpage.LinePayBackHandler
import cartpage.LinePayReloadHandler
import cartpage.LinePayUrlHandler
import cartpage.NavigationActionBridge
import cartpage.PageFinishHandler
import cartpage.PageReloadHandler
import cartpage.ShoppingCartArgumentProducer
import cartpage.ShoppingCartTopBar
import cartpage.WebViewBackInterceptor
import cartstate.ShoppingCartReloadFlag

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.torlanix.activity.NyBaseActionBarActivity
import com.torlanix.base.router.args.ShoppingCartV2Arg
import com.torlanix.module.shoppingcart.v2.debug.ShoppingCartDebugFragment
import com.torlanix.wallet.WalletLauncherActivityStore

import config.AppConfig
import cookie.CookieHelper
import devtools.DevMode
import devtools.DevSettings
import jsbridge.JsBridgeInfo
import jsbridge.JsReceiver
import linepay.NineYiLinePayModule
import member.MemberAuth
import member.MemberPreferences
import migration.KeyType
import migration.MigrationKey
import migration.PreferenceMigration
import navigation.NavigationIcon
import navigation.NavigationPayload
import pagestate.PageStateListener
import pagestate.PageStatePlatformWrapper
import payload.AddToCartPayload
import platform.BrowserPlatformWrapper
import platform.ClipboardPlatformWrapper
import platform.CouponPlatformWrapper
import platform.DialogPlatformWrapper
import platform.ImagePlatformWrapper
import platform.KeyboardPlatformWrapper
import platform.LoginPlatformWrapper
import platform.PhonePlatformWrapper
import platform.ProductPagePlatformWrapper
import platform.SharePlatformWrapper
import platform.TrackingPlatformWrapper
import prefs.PreferenceType
import prefs.PreferencesFactory
import receiver.AlertReceiver
import receiver.CloseReceiver
import receiver.ErrorReceiver
import receiver.LoadingReceiver
import receiver.LogReceiver
import receiver.LoginReceiver
import receiver.ReadyReceiver
import receiver.ShareReceiver
import receiver.ToastReceiver
import receiver.TrackingReceiver
import receiver.VersionReceiver
import res.R
import route.PageBridge
import route.RouteBridge
import routeargs.fromBundleParameterTypes
import routeargs.methodCache
import session.ShoppingCartSession
import task.ReloadTask
import walletlauncher.WalletActivityCallback
import walletlauncher.WalletLauncherHelper
import walletlauncher.WalletPlatformWrapper
import walletresult.WalletResult
import walletresult.WalletResultBridge
import walletresult.WalletResultHolder
import walletresult.WalletResultStatus
import webfilter.ActivityUrlFilter
import webfilter.CookieUrlFilter
import webfilter.DebugLogBinder
import webfilter.DefaultStyleRunner
import webstore.WebViewStore
import webview.WebViewContainer
import wrapper.AsyncPlatformWrapper

import kotlin.coroutines.resume
import kotlin.reflect.full.findAnnotation

class ShoppingCartV2Activity : NyBaseActionBarActivity() {

    companion object {
        /**
         * Fragment tag used both to find an existing debug fragment and to add a new one, so
         * repeated taps toggle a single instance instead of stacking copies.
         */
        private const val TAG_WEB_VIEW_DEBUG = "WebViewDebug"
    }

    /**
     * The hub that the title, the back-press handler, the reload and URL handlers, and every
     * bridge, receiver, wrapper and listener registered below all share; its title LiveData feeds
     * the top bar.
     */
    private val cartStore = WebViewStore()

    /**
     * Compose state read by the top bar, so changing it recomposes the navigation icon; when it is
     * NavigationIcon.Nothing, taps on the icon are ignored.
     */
    internal val navigationState = mutableStateOf(NavigationIcon.Back)

    /**
     * Built at field initialisation around the store and this activity's dispatcher; it is
     * registered with the dispatcher and gets its interceptors only inside the WebView setup
     * block.
     */
    internal val backPressedCallback = BackPressHandler(cartStore, this.onBackPressedDispatcher)

    /**
     * Created on first read, which happens in onCreate, so the launcher callback registration and
     * WalletPlatformWrapper both get the same WalletLauncherHelper instance.
     */
    private val cartApiLazy = lazy {
        val activityStore = WalletLauncherActivityStore(this)
        WalletLauncherHelper(activityStore.getLauncher())
    }

    /**
     * Holds the pending wallet continuation; onActivityResult resumes it once and clears it.
     */
    private val walletResultHolder = WalletResultHolder()

    /**
     * The session listener is cleared so it no longer refers to this activity. The transition
     * override comes after super.finish so the exit uses the leave_bottom animation with no enter
     * animation.
     */
    override fun finish() {
        super.finish()
        ShoppingCartSession.instance.setListener(null)
        overridePendingTransition(R.anim.none_anim, R.anim.leave_bottom)
    }

    /**
     * Turns the wallet result code into a WalletResult. For example, RESULT_CANCELED gives
     * CANCELLED with an empty message and no payment data. A code not matched by any branch gives
     * ERROR with "Unknown Error!".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Google Pay result for the pending wallet request
        if (requestCode == 102) {
            val result = when (resultCode) {
                RESULT_OK -> {
                    // A RESULT_OK with a null intent still reports SUCCESS, but its payment data
                    // is null.
                    val paymentData = if (data != null) PaymentData.getFromIntent(data) else null
                    WalletResult(WalletResultStatus.SUCCESS, "", paymentData)
                }
                RESULT_CANCELED -> WalletResult(WalletResultStatus.CANCELLED, "", null)
                // The error message comes from the status in the intent; it falls back to an empty
                // string when the status or its message is missing.
                AutoResolveHelper.RESULT_ERROR -> WalletResult(
                    WalletResultStatus.ERROR,
                    AutoResolveHelper.getStatusFromIntent(data)?.statusMessage ?: "",
                    null,
                )
                else -> WalletResult(WalletResultStatus.ERROR, "Unknown Error!", null)
            }
            // Resumes only when a continuation is pending. Clearing it afterwards matters because
            // resuming a Kotlin continuation a second time throws IllegalStateException.
            walletResultHolder.continuation?.resume(result)
            walletResultHolder.continuation = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the preferences store that the member contact lookup below reads from.
        val sharedPreferences: SharedPreferences = PreferencesFactory.create(this, PreferenceType.BrivaNor, false)
        // Runs only until PreferenceMigration reports the store as migrated. It passes the target
        // store, the MemberPreferences source and the keys to copy; gender is typed Long and every
        // other key String.
        if (!PreferenceMigration.isMigrated(sharedPreferences)) {
            val memberAPI = MemberPreferences.get(this)
            PreferenceMigration.migrate(
                sharedPreferences,
                memberAPI,
                mutableListOf<MigrationKey>().apply {
                    add(MigrationKey("com.login.member.typedef", KeyType.String))
                    add(MigrationKey("com.login.member.fullname", KeyType.String))
                    add(MigrationKey("com.login.member.gender", KeyType.Long))
                    add(MigrationKey("com.login.member.barcode", KeyType.String))
                    add(MigrationKey("com.login.member.barcodetype", KeyType.String))
                    add(MigrationKey("com.login.member.einvoicecarrier", KeyType.String))
                    add(MigrationKey("com.login.member.first.name", KeyType.String))
                    add(MigrationKey("com.login.member.last.name", KeyType.String))
                    add(MigrationKey("com.login.member.email", KeyType.String))
                    add(MigrationKey("com.login.member.birthday", KeyType.String))
                    add(MigrationKey("com.login.member.cellphone", KeyType.String))
                    add(MigrationKey("com.login.member.country.code", KeyType.String))
                    add(MigrationKey("com.login.member.country.profile.id", KeyType.String))
                },
            )
        }
        // Each value is read with "" as the default, and takeIf turns an empty result into null.
        // An absent key and a stored empty string therefore both reach setMemberContact as null.
        MemberContact.getInstance().apply {
            setMemberContact(
                this@ShoppingCartV2Activity,
                sharedPreferences.getString("com.login.member.email", "")?.takeIf { it.isNotEmpty() },
                sharedPreferences.getString("com.login.member.cellphone", "")?.takeIf { it.isNotEmpty() },
                sharedPreferences.getString("com.login.member.country.code", "")?.takeIf { it.isNotEmpty() },
            )
        }

        // Cleared at creation so the onResume that follows onCreate does not queue a reload on top
        // of the initial page load.
        ShoppingCartReloadFlag.shouldReload = false

        // First read of the lazy helper; the launcher callback is registered before any content is
        // built.
        val walletHelper = this.cartApiLazy.value
        walletHelper.launcher.register(WalletActivityCallback(walletHelper, this))

        setContent {
            // Is null until the store posts a title, and the top bar then shows an empty string.
            val title = cartStore.title.observeAsState()
            Scaffold(
                topBar = {
                    ShoppingCartTopBar(
                        navigationState.value,
                        title.value ?: "",
                        {
                            // Sends the tap through the dispatcher, so the top-bar icon goes
                            // through the same callbacks and interceptors as the system back
                            // gesture.
                            if (navigationState.value != NavigationIcon.Nothing) {
                                onBackPressedDispatcher.onBackPressed()
                            }
                        },
                        {
                            // The second top-bar action works only in debug or dev mode. It adds
                            // the debug fragment if none is attached and removes it otherwise.
                            if (AppConfig.instance.isDebugMode() || DevMode.instance.isEnabled()) {
                                val fragmentManager = supportFragmentManager
                                val tag = TAG_WEB_VIEW_DEBUG
                                val existingFragment = fragmentManager.findFragmentByTag(tag) as? ShoppingCartDebugFragment
                                if (existingFragment == null) {
                                    ShoppingCartDebugFragment().also { fragment ->
                                        val viewModel = cartStore.webViewConfig
                                        // Posts a freshly built log to the config's log LiveData;
                                        // the fragment's binder is handed that same LiveData.
                                        viewModel.log.postValue(viewModel.buildLog())
                                        fragment.logBinder = DebugLogBinder(fragment, viewModel.log)
                                        // commitAllowingStateLoss lets the toggle proceed even
                                        // after instance state has been saved, at the cost of the
                                        // change not being restored.
                                        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
                                    }
                                } else {
                                    existingFragment.parentFragmentManager.beginTransaction().remove(existingFragment)
                                        .commitAllowingStateLoss()
                                }
                            }
                        },
                    )
                },
                content = { paddingValues ->
                    val paddingModifier = Modifier.padding(paddingValues)
                    WebViewContainer(
                        cartStore,
                        paddingModifier,
                    ) {
                        // Starts from an empty cookie jar and then sets the auth, version and
                        // trace cookies for the web page.
                        val cookieHelper = CookieHelper(this@ShoppingCartV2Activity)
                        with(cookieHelper) {
                            CookieManager.getInstance().removeAllCookies { }
                            // The uAUTH and AUTH cookies are set only when the provider returns a
                            // non-null token.
                            authProvider.getUAuth()?.let { setCookie("uAUTH", it) }
                            authProvider.getAuth()?.let { setCookie("AUTH", it) }
                            setCookie("appVer", appConfig.getAppVersion())

                            // Uses the ad track id only when ad tracking is enabled and an id
                            // exists. Otherwise the helper's source is set to "direct" and the
                            // trace-fr cookie carries "direct" as well.
                            val traceSource = if (adTrackingHelper.isEnabled() && adTrackingHelper.hasAdTrackId()) {
                                adTrackingHelper.adTrackId
                            } else {
                                adTrackingHelper.setSource("direct")
                                "direct"
                            }
                            setCookie("trace-fr", traceSource)
                        }

                        // Copies the member's auth cookie into the WebView config and sets
                        // DefaultStyleRunner as its style runner.
                        val webViewSettingInfo = cartStore.webViewConfig
                        val storeConfigVO = MemberAuth.from(this@ShoppingCartV2Activity).authCookie
                        webViewSettingInfo.cookieConfig.auth = storeConfigVO
                        webViewSettingInfo.styleRunner = DefaultStyleRunner

                        // The filters are appended in this order, with the cookie URL filter ahead
                        // of the activity URL filter.
                        webViewSettingInfo.filters.add(CookieUrlFilter(cookieHelper.getCookieUrl()))
                        webViewSettingInfo.filters.add(ActivityUrlFilter(this@ShoppingCartV2Activity, webViewSettingInfo))

                        // The API client gets the same AUTH and uAUTH values that were just
                        // written as cookies, so native calls and the web page use one set of
                        // credentials.
                        ApiClient.getInstance().setAuth(
                            cookieHelper.authProvider.getAuth(),
                            cookieHelper.authProvider.getUAuth(),
                        )

                        // One AddToCartState is shared by AddToCartBridge and
                        // AddToCartPlatformWrapper below.
                        val productAddCartBridge = AddToCartState()
                        // The module supplies both a bridge and a platform wrapper, and both are
                        // registered on the store; its reload and URL handlers act on cartStore.
                        val g2BridgeModule = CartBridgeModule(
                            this@ShoppingCartV2Activity,
                            CartModuleReloadHandler(cartStore),
                            CartModuleUrlHandler(cartStore),
                        )
                        // This module's bridge, platform wrapper, back-press interceptor and page
                        // listener are each registered below.
                        val torlaNixLinePayModule = NineYiLinePayModule(
                            this@ShoppingCartV2Activity,
                            LinePayReloadHandler(cartStore),
                            LinePayUrlHandler(cartStore),
                            LinePayBackHandler(cartStore),
                        )

                        // The interceptors are added in this order, so the LINE Pay module's
                        // interceptor sits ahead of the WebView back interceptor in the list.
                        onBackPressedDispatcher.addCallback(BackPressCallback(backPressedCallback))
                        backPressedCallback.interceptors.add(torlaNixLinePayModule.backPressInterceptor)
                        backPressedCallback.interceptors.add(WebViewBackInterceptor(cartStore))

                        val isDebugMode = AppConfig.instance.isDebugMode() || DevMode.instance.isEnabled()

                        with(cartStore) {
                            // Web contents debugging is switched on or off only when a WebView
                            // already exists at this point.
                            if (getWebView() != null) {
                                WebView.setWebContentsDebuggingEnabled(isDebugMode)
                            }

                            // The user agent is null when no WebView is present.
                            addBridge(UserAgentBridge(getWebView()?.getUserAgent()))
                            addBridge(ActivityInfoBridge(this@ShoppingCartV2Activity))
                            addBridge(RouteBridge(this@ShoppingCartV2Activity))
                            addBridge(PageBridge(this@ShoppingCartV2Activity))
                            // findAnnotation returns null when AddToCartPayload carries no
                            // JsBridgeInfo, and that null is passed to the bridge.
                            addBridge(AddToCartBridge(AddToCartPayload::class.findAnnotation<JsBridgeInfo>(), this@ShoppingCartV2Activity, productAddCartBridge))
                            // Shares walletResultHolder with onActivityResult, which resumes the
                            // continuation stored in it.
                            addBridge(WalletResultBridge(this@ShoppingCartV2Activity, walletResultHolder))
                            addBridge(g2BridgeModule.bridge)
                            addBridge(torlaNixLinePayModule.bridge)
                            // the payment events of app.bridge, each under its payload's BridgeEvent name
                            listOf(
                                CartItemsHandler(),
                                ContextBoundHandler(this@ShoppingCartV2Activity),
                                ContextBoundPayHandler(this@ShoppingCartV2Activity),
                                ProfileSyncHandler(),
                                ProfileUpdateHandler(),
                                ProfileRemoveHandler(),
                            ).forEach { addBridge(HandlerBridge(it)) }
                            // an Alipay H5 payment goes to Alipay; the page goes on at the URL Alipay returns to
                            val alipay = AlipayPayInterceptor(this@ShoppingCartV2Activity)
                            // The return URL is opened on the UI thread; a null return URL opens
                            // nothing.
                            urlInterceptors.add { url ->
                                alipay.interceptPayUrl(url) { _, returnUrl ->
                                    runOnUiThread { returnUrl?.let { openUrl(it) } }
                                }
                            }

                            val myReceiverList = listOf<JsReceiver>(
                                ReadyReceiver(),
                                LoginReceiver(this@ShoppingCartV2Activity),
                                AlertReceiver(this@ShoppingCartV2Activity),
                                ShareReceiver(this@ShoppingCartV2Activity),
                                CloseReceiver(this@ShoppingCartV2Activity),
                                ErrorReceiver(),
                                LoadingReceiver(),
                                ToastReceiver(this@ShoppingCartV2Activity),
                                LogReceiver(),
                                VersionReceiver(),
                                TrackingReceiver(),
                            )
                            // Appends each receiver, in list order, to the registry the store
                            // keeps.
                            myReceiverList.forEach {
                                this@with.receiverRegistry.receivers.add(it)
                            }

                            // Both action bridges take their JsBridgeInfo from their payload
                            // class's annotation, with null if it is absent.
                            addBridge(CartActionBridge(CartActionPayload::class.findAnnotation<JsBridgeInfo>(), this@ShoppingCartV2Activity))
                            addBridge(NavigationActionBridge(NavigationPayload::class.findAnnotation<JsBridgeInfo>(), this@ShoppingCartV2Activity))

                            // platform wrapper
                            addPlatformWrapper(
                                AsyncPlatformWrapper.wrap(
                                    WalletPlatformWrapper(
                                        cartApiLazy.value,
                                    ),
                                ),
                            )
                            // Each wrapper below gets this activity. Only the wallet wrapper and
                            // the add-to-cart wrapper are wrapped by AsyncPlatformWrapper.
                            addPlatformWrapper(ClipboardPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(PhonePlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(BrowserPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(TrackingPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(ImagePlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(KeyboardPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(AsyncPlatformWrapper.wrap(AddToCartPlatformWrapper(this@ShoppingCartV2Activity, productAddCartBridge)))
                            addPlatformWrapper(g2BridgeModule.platformWrapper)
                            addPlatformWrapper(torlaNixLinePayModule.platformWrapper)
                            addPlatformWrapper(CouponPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(DialogPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(PageStatePlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(ProductPagePlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(LoginPlatformWrapper(this@ShoppingCartV2Activity))
                            addPlatformWrapper(SharePlatformWrapper(this@ShoppingCartV2Activity))

                            // The LINE Pay module's listener is added ahead of PageStateListener,
                            // whose reload and finish handlers act on cartStore.
                            pageListeners.add(torlaNixLinePayModule.pageListener)
                            pageListeners.add(
                                PageStateListener(
                                    this@ShoppingCartV2Activity,
                                    PageReloadHandler(cartStore),
                                    PageFinishHandler(cartStore),
                                ),
                            )

                            // The start URL comes from the route arguments, falling back to a
                            // developer setting.
                            openUrl(
                                run {
                                    // Resolve ShoppingCartV2Arg.fromBundle reflectively, caching the Method
                                    val navArgsClass = ShoppingCartV2Arg::class
                                    // Builds the Bundle from this activity's launch data for
                                    // fromBundle to parse.
                                    val bundle = ShoppingCartArgumentProducer(this@ShoppingCartV2Activity).invoke()
                                    // The Method is looked up once per class and then reused from
                                    // methodCache. getMethod throws NoSuchMethodException if no
                                    // public fromBundle matches fromBundleParameterTypes.
                                    val method = methodCache[navArgsClass] ?: navArgsClass.java
                                        .getMethod("fromBundle", *fromBundleParameterTypes)
                                        .also { methodCache[navArgsClass] = it }
                                    // The receiver is null because fromBundle is invoked as a
                                    // static method.
                                    val arguments = method.invoke(null, bundle) as ShoppingCartV2Arg
                                    // An empty route URL falls back to the cart URL from
                                    // DevSettings; a non-empty URL is used as given.
                                    arguments.url.ifEmpty {
                                        DevSettings(this@ShoppingCartV2Activity).shoppingCartUrl
                                    }
                                },
                            )
                        }
                    }
                },
            )
        }
    }

    /**
     * Consumes the flag once. It is reset before the ReloadTask is queued, so however many times
     * it was raised while the activity was in the background, a single reload runs on return.
     */
    override fun onResume() {
        super.onResume()
        if (ShoppingCartReloadFlag.shouldReload) {
            ShoppingCartReloadFlag.shouldReload = false
            cartStore.taskQueue.enqueue(ReloadTask())
        }
    }
}

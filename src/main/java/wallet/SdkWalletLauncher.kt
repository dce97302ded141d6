/*
 * Connects a host Activity or Fragment to the wallet SDK and routes the results that come back.
 * Construction writes the publishable key and server type to shared preferences, builds the
 * locale-aware SDK object and registers four result launchers on the host. launch() only asks the
 * shared WalletViewModel to prepare launch info. observe() hands each posted launch info to
 * WalletStateObserver and passes the loading state to the loading listener. Login and logout
 * results go through handleResult, which maps a redirect URL back to a WalletPageType and prepares
 * the next launch, while openUrl sends wallet-sdk-result links to the coupon, e-carrier,
 * member-card or trade-history screens.
 */
package wallet

import activityrouting.ActivityRouter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import approuter.AppRouter
import com.torlanix.base.router.args.HistoryTab
import com.torlanix.base.router.args.MemberCardManagerActivityArgs
import com.torlanix.base.router.args.TradesHistoryWebFragmentArgs
import com.torlanix.base.router.args.coupon.CouponType
import com.torlanix.wallet.WalletPaymentSource
import com.garravio.sdk.wallet.AppLocale
import com.garravio.sdk.wallet.CardType
import com.garravio.sdk.wallet.ServerType
import ecarrier.ECarrierRouter
import fragmentrouting.FragmentRouter
import language.LanguageSettingsHelper
import navigation.RouteNavigator
import routing.RouteBuilder
import serverconfig.ServerEnvironment
import session.SessionChecker
import settings.ShopSettings
import app.wallet.ui.LocaleController
import walletsdk.WalletResult
import walletsdk.WalletSdk
import webconfig.LineConfig

/**
 * Must be constructed while its host is being created, because registerForActivityResult throws
 * once the host has reached STARTED.
 */
class SdkWalletLauncher : WalletLauncher {

    private val walletService: WalletSdk
    internal val viewModel: WalletViewModel
    /**
     * The login and logout launchers both use WalletLaunchContract and feed handleResult, so their
     * results are parsed the same way.
     */
    internal val loginLauncher: ActivityResultLauncher<String?>
    internal val logoutLauncher: ActivityResultLauncher<String?>
    private val intentLauncher: ActivityResultLauncher<Intent>
    /** Opens the host's wallet welcome page; its result goes on to the sign-in (WalletResultCallback). */
    internal val welcomeLauncher: ActivityResultLauncher<String>
    /**
     * Starts as a WalletRedirectHandler tied to the host activity; setListener replaces it, and
     * onResult exposes the current one.
     */
    private var eventListener: (WalletResult) -> Unit
    private var loadingListener: ((Boolean) -> Unit)? = null
    /**
     * Guards observe so the LiveData observers are attached at most once per launcher.
     */
    private var observing = false
    /**
     * Set by openUrl from the coupon link's exitPage parameter, and null when that parameter is
     * missing or names no known source.
     */
    private var pendingExitPage: WalletPaymentSource? = null

    constructor(activity: ComponentActivity) {
        // Runs first so the preferences are written before LocaleController is built.
        initPersistSettings(activity)
        // An unrecognised locale tag, for which AppLocale.from returns null, falls back to EN_US.
        walletService = LocaleController(
            AppLocale.from(LanguageSettingsHelper(activity).getLocaleTag()) ?: AppLocale.EN_US,
            activity
        )
        // Scoped to the host, so the same view model, with its launch info and loading state,
        // outlives configuration changes.
        viewModel = ViewModelProvider(activity).get(WalletViewModel::class.java)
        loginLauncher = activity.registerForActivityResult(WalletLaunchContract()) {
            handleResult(it)
        }
        logoutLauncher = activity.registerForActivityResult(WalletLaunchContract()) {
            handleResult(it)
        }
        intentLauncher = activity.registerForActivityResult(IntentPassthroughContract()) {
            WalletResultCallback(this, 2).onActivityResult(it)
        }
        welcomeLauncher = activity.registerForActivityResult(WalletWelcomeContract()) {
            WalletResultCallback(this, 1).onActivityResult(it)
        }
        eventListener = WalletRedirectHandler(this, activity)
    }

    constructor(fragment: Fragment) {

        // requireContext throws if the fragment is not attached, so this constructor needs an
        // attached fragment.
        initPersistSettings(fragment.requireContext())
        walletService = LocaleController(
            AppLocale.from(LanguageSettingsHelper(fragment.requireContext()).getLocaleTag()) ?: AppLocale.EN_US,
            fragment
        )
        viewModel = ViewModelProvider(fragment).get(WalletViewModel::class.java)
        loginLauncher = fragment.registerForActivityResult(WalletLaunchContract()) {
            handleResult(it)
        }
        logoutLauncher = fragment.registerForActivityResult(WalletLaunchContract()) {
            handleResult(it)
        }
        intentLauncher = fragment.registerForActivityResult(IntentPassthroughContract()) {
            WalletResultCallback(this, 2).onActivityResult(it)
        }
        welcomeLauncher = fragment.registerForActivityResult(WalletWelcomeContract()) {
            WalletResultCallback(this, 4).onActivityResult(it)
        }
        eventListener = WalletRedirectHandler(this, fragment.requireActivity())
    }

    override fun launch(
        startPage: WalletPageType,
        shouldVerify: Boolean,
        shouldWelcome: Boolean
    ) {
        // Drops calls while a launch is loading, so repeated taps do not prepare a second launch.
        if (viewModel.isLoading) {
            return
        }
        // Launch info reaches the SDK only through the launchInfo observer, so observe must have
        // been called for anything to start.
        viewModel.prepareLaunchInfo(startPage, shouldVerify, shouldWelcome)
    }

    /**
     * Only stored here; it is called from the loadingState observer that observe sets up.
     */
    override fun setLoadingListener(listener: (Boolean) -> Unit) {
        loadingListener = listener
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
        if (observing) {
            return
        }
        viewModel.launchInfo.observe(lifecycleOwner) {
            val launchInfo = it ?: return@observe
            // With a token the SDK starts; without one the sign-in (login or logout contract) goes
            // first.
            WalletStateObserver(this, 0).onChanged(launchInfo)
        }
        viewModel.loadingState.observe(lifecycleOwner) {
            // A null loading state counts as not loading.
            loadingListener?.invoke(it == true)
        }
        // Set only after both observers are attached; a later observe call, even with another
        // owner, is ignored.
        observing = true
    }

    override fun openUrl(context: Context, redirectUrl: String) {
        val uri = Uri.parse(redirectUrl)
        // The scheme must match exactly, case included, while the hosts below are compared
        // ignoring case; a link with no scheme, another scheme or an unknown host does nothing.
        if (!uri.scheme.equals("wallet-sdk-result", false)) {
            return
        }

        val host = uri.host
        if (host.equals("Coupon", true)) {
            // exitPage must spell a WalletPaymentSource name exactly: exitPage=Manage stores
            // Manage, but exitPage=manage stores null.
            pendingExitPage = when (uri.getQueryParameter("exitPage")) {
                WalletPaymentSource.Manage.name -> WalletPaymentSource.Manage
                WalletPaymentSource.PayOffline.name -> WalletPaymentSource.PayOffline
                else -> null
            }
            // Launched through intentLauncher so that the coupon list's result comes back to
            // WalletResultCallback, which reads pendingSource.
            intentLauncher.launch(
                // 1.我的優惠券
                RouteNavigator.toIntent(
                    RouteBuilder(context).coupon(CouponType.CollectedCouponList),
                    context
                )
            )
        } else if (host.equals("ECarrier", true)) {
            //          2. 我的電子載具
            ECarrierRouter().open(context as FragmentActivity, null)
        } else if (host.equals("MemberCards", true)) {
            //          3. 會員卡
            ActivityRouter.toRoute(
                AppRouter,
                MemberCardManagerActivityArgs(ShopSettings.ShopSettingsInstance.getShopId())
            ).navigate(context, null)
        } else if (host.equals("TradesHistory", true)) {
            // Asks for the trade history URL with the "wallet-history" source and the All tab,
            // then opens the web fragment by its class name with that URL in its args bundle.
            val url = LineConfig.getTradesHistoryUrl("wallet-history", HistoryTab.All.value)

            val resultBundle: Bundle = TradesHistoryWebFragmentArgs(url).toBundle()
            FragmentRouter
                .toRoute(
                    "com.torlanix.base.router.args.TradesHistoryWebFragment",
                    resultBundle
                )
                .navigate(context, null)
        }
    }

    /**
     * Replaces the default WalletRedirectHandler; onResult returns whichever listener was set
     * last.
     */
    override fun setListener(listener: (WalletResult) -> Unit) {
        eventListener = listener
    }

    private fun initPersistSettings(context: Context) {
        val shopSettings = ShopSettings.ShopSettingsInstance
        // Sandbox settings map to ServerType.Sandbox and all others to Production; the matching
        // ServerEnvironment name is what gets stored.
        val serverType = if (shopSettings.isSandbox()) {
            ServerType.Sandbox
        } else {
            ServerType.Production
        }
        val publishableKey = shopSettings
            .getConfig()
            .getData()
            .getWallet()
            .getPublishableKey()

        // Save persist settings
        val sharedPreferences = context.applicationContext
            .getSharedPreferences("garravio.spfs", Context.MODE_PRIVATE)
        val serverEnvironment = when (serverType) {
            ServerType.Sandbox -> ServerEnvironment.Sandbox
            ServerType.Production -> ServerEnvironment.Production
        }
        // With one pair, the stored "wallet" set is {"pubableKey", "garravio.servertype"}.
        // Adding a pair here adds its key to that set as well.
        val pairs = arrayOf("pubableKey" to publishableKey)
        val editor = sharedPreferences.edit()
        // The "wallet" set lists every key stored for the module
        editor.putStringSet(
            "wallet",
            pairs.map { it.first }.plus("garravio.servertype").toSet()
        )
        for ((key, value) in pairs) {
            editor.putString(key, value)
        }
        editor.putString("garravio.servertype", serverEnvironment.name)
        // apply writes to disk asynchronously, but the new values are visible at once to readers
        // of the same preferences file in this process.
        editor.apply()
    }

    /** The SDK entry that WalletStateObserver launches the wallet through. */
    internal val walletSdk get() = walletService

    /** The listener that the SDK hands the wallet's result to. */
    internal val onResult: ((WalletResult) -> Unit)? get() = eventListener

    /** Told when the view model's loading state changes. */
    internal val onActiveChanged get() = loadingListener

    /** The wallet page to reopen when the coupon list returns (WalletResultCallback). */
    internal var pendingSource by this::pendingExitPage

    /**
     * Routes a WalletLaunchResult into the same parsing used for the login and logout launchers.
     */
    internal fun onLaunchResult(result: WalletLaunchResult?) = handleResult(result)

    private fun handleResult(data: WalletRedirectInfo?) {
        // Results are ignored when the user is not logged in or the contract returned no data.
        if (!SessionChecker.isLoggedIn() || data == null) {
            return
        }

        // A null redirect URL or a URI without a host yields no page, so nothing is relaunched.
        val pageType = data.redirectUrl?.let { url ->
            val uri = Uri.parse(url) ?: return@let null
            val host = uri.host ?: return@let null
            val pwuUrl = uri.getQueryParameter("url")
            val ownershipId = uri.getQueryParameter("id")
            val cardName = uri.getQueryParameter("idType")
            // Each branch asks ClassNameMatcher whether the host names one page type's class; the
            // query parameters are read once and used only by the branches that need them.
            when {
                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.Overview::class.java,
                    host
                ) -> WalletPageType.Overview

                // Example: a host that matches StoredValue with id=42&idType=membershipcard gives
                // StoredValue("42", MembershipCard), since idType is matched to CardType names
                // ignoring case; a missing or unknown idType also gives MembershipCard.
                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.StoredValue::class.java,
                    host
                ) -> WalletPageType.StoredValue(
                    id = ownershipId,
                    idType = CardType.values().find {
                        it.name.equals(
                            cardName,
                            true
                        )
                    } ?: CardType.MembershipCard
                )

                // PayWithUrl and OpenUrl both take the url parameter, which may be null.
                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.PayWithUrl::class.java,
                    host
                ) -> WalletPageType.PayWithUrl(pwuUrl)

                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.History::class.java,
                    host
                ) -> WalletPageType.History

                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.Settings::class.java,
                    host
                ) -> WalletPageType.Settings

                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.Help::class.java,
                    host
                ) -> WalletPageType.Help

                ClassNameMatcher.isSimpleNameEqual(
                    WalletPageType.OpenUrl::class.java,
                    host
                ) -> WalletPageType.OpenUrl(pwuUrl)

                else -> WalletDestination.from(uri)
            }
        }
        if (pageType != null) {
            // Posting new launch info lets the observer set up in observe start the wallet again
            // at the parsed page, using the result's verify and welcome flags.
            viewModel.prepareLaunchInfo(
                pageType,
                data.shouldVerify,
                data.shouldWelcome
            )
        }
    }
}

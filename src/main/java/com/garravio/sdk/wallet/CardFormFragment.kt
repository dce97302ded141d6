/*
 * Hosts a web page for adding a credit card or opening instalments, and bridges that page to the
 * app. onCreate reads the URL, mode and payment method from arguments, and onViewCreated must run
 * after it to title the toolbar and load the page. The WebView exposes this fragment to scripts as
 * "android". Scripts push events through triggerApp (token update, close, back) and pull JSON
 * through getAppInfo (keys, user, page data), sharing the activity-scoped CreditCardViewModel.
 * PaymentWebViewClient ends the flow when the finish callback loads, and cancels navigation away
 * from the start URL's scheme and authority.
 */
package com.garravio.sdk.wallet

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garravio.sdk.wallet.data.jsi.TriggerPayloadAdapter
import com.garravio.sdk.wallet.view.SimpleToolBar
import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory
import storage.WalletPreferences
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.MoshiHolder
import app.wallet.ui.StringResources
import app.wallet.ui.WalletJson
import app.wallet.ui.setResultAndFinish

class CardFormFragment : Fragment() {
    /**
     * Start page taken from the param3 argument; PaymentWebViewClient also uses it as the origin
     * that navigation must stay within.
     */
    private var url: String? = null
    /**
     * Chooses the toolbar title and is sent to the page and in the finish result; it stays Add
     * when the fragment has no arguments.
     */
    private var type: InstalmentType = InstalmentType.Add
    private var paymentMethodUuid: String = ""

    private val paymentViewModel by activityViewModels<CreditCardViewModel>()
    private val sdkConfig by lazy { WalletPreferences(requireContext()).sharedPreferences }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), ColorIds.black_100), true)

        val webView = view.findViewById<WebView>(IdRes.webview)
        view.findViewById<SimpleToolBar>(IdRes.add_credit_card_toolbar).apply {
            setEndIcon(
                DrawableIds.icon_common_close,
                requireContext().getColor(ColorIds.black_900)
            ) {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            setTitle(getString(
                when (type) {
                    InstalmentType.Add -> StringResources.add_credit_card_title
                    InstalmentType.Instalment -> StringResources.open_instalment_title
                },
            ))
            setTitleColor(requireContext().getColor(ColorIds.black_900))
        }

        // Zoom is off, scripts and DOM storage are on, and HTTP content is refused on HTTPS pages.
        webView?.run {
            requestFocus(View.FOCUS_DOWN)
            with(settings) {
                setSupportZoom(false)
                builtInZoomControls = false
                javaScriptEnabled = true
                domStorageEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptCanOpenWindowsAutomatically = true
                this.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }

            // Remote inspection of the page is enabled only in debuggable builds.
            WebView.setWebContentsDebuggingEnabled(
                0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            )
            webViewClient = PaymentWebViewClient()

            // Drops the interfaces that some older WebView versions inject, so scripts reach only
            // the bridge added below.
            removeJavascriptInterface("searchBoxJavaBridge_")
            removeJavascriptInterface("accessibility")
            removeJavascriptInterface("accessibilityTraversal")
            settings.savePassword = false
        }
        // Only @JavascriptInterface methods are callable from the page, and they run on a WebView
        // background thread, which is why the UI work below goes through runOnUiThread.
        webView.addJavascriptInterface(this@CardFormFragment, "android")

        // With no param3 argument, the WebView loads nothing.
        url?.let {
            webView.loadUrl(it)
        }
    }

    @JavascriptInterface
    fun triggerApp(payload: String) {
        // A parse failure yields a null trigger instead of throwing back into the page.
        val trigger: TriggerPayload? = try {
            Moshi.Builder()
                .add(TriggerPayloadAdapter())
                .add(JsonAdapterFactory())
                .build()
                .adapter(TriggerPayload::class.java)
                .fromJson(payload)
        } catch (ex: Exception) {
            null
        }
        // Each branch also checks the data's class: mistyped data makes UpdateToken do nothing and
        // makes CloseWallet fall back to SystemError.
        when (WalletAction.fromValue(trigger?.eventType)) {
            WalletAction.UpdateToken ->
                (trigger?.data as? TriggerAppTokenData)?.run {
                    paymentViewModel.setToken(this.accessToken)
                }

            WalletAction.CloseWallet -> {
                val response = trigger?.data as? TriggerAppCloseData
                val resultCode =
                    response?.resultCode ?: WalletResultCode.SystemError.name
                requireActivity().runOnUiThread {
                    requireActivity().setResultAndFinish(WalletResultCode.fromName(resultCode))
                }
            }

            WalletAction.Back -> {
                requireActivity().runOnUiThread {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }

            else -> {}
        }
    }

    /**
     * Returns a JSON string for the requested target; an unknown or unparsable target gets an
     * empty string.
     */
    @JavascriptInterface
    @Throws(Exception::class)
    fun getAppInfo(payload: String): String {
        val pageInfo: InfoPayload? = try {
            Moshi.Builder().add(JsonAdapterFactory()).build().adapter(InfoPayload::class.java).fromJson(payload)
        } catch (ex: Exception) {
            null
        }
        // Case-insensitive match on enum names, so "wallet" and "WALLET" both select Wallet.
        val pageTarget = PageTarget.values().firstOrNull { it.name.equals(pageInfo?.eventType, ignoreCase = true) }
        return when (pageTarget) {
            PageTarget.Wallet -> {
                // When no pubableKey is stored, the method throws, as its @Throws declares, rather
                // than returning JSON.
                val apiKey =
                    sdkConfig.getString("pubableKey", null)
                        ?: throw Exception("no publishable key")
                // A missing server type passes an empty string to fromValue, and the name of the
                // resulting enum is sent; a missing locale is sent as an empty string.
                val serverType = ServerType.fromValue(
                    sdkConfig.getString("garravio.servertype", "")
                ).name
                WebWalletInfo(apiKey, serverType, sdkConfig.getString("garravio.locale", null) ?: "").run {
                    WalletJson.moshi.adapter(WebWalletInfo::class.java).toJson(this)
                }
            }

            PageTarget.User -> {
                // Sends the token currently held by the shared view model, including one set
                // earlier by an UpdateToken trigger.
                WebUserInfo(paymentViewModel.getToken(), paymentViewModel.getUser().uuid).run {
                    MoshiHolder.moshi.adapter(WebUserInfo::class.java).toJson(this)
                }
            }

            PageTarget.CreditCardPage -> {
                // The mode is sent as its enum name, for example Add or Instalment.
                WebCreditCardPageInfo(
                    type = type.name,
                    paymentMethodUuid = paymentMethodUuid
                ).run {
                    MoshiHolder.moshi.adapter(WebCreditCardPageInfo::class.java).toJson(this)
                }
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Runs before onViewCreated, so the toolbar title and the page load see these values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("param3")
            type = InstalmentType.fromValue(it.getString("param2"))
            // A missing param1 becomes an empty string, not null.
            paymentMethodUuid = it.getString("param1") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.fragment_web, container, false)
    }

    /**
     * Declared inner so it can read url and type and reach the activity.
     */
    private inner class PaymentWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val uri = request?.url
            val path = uri?.path

            // The finish path is matched case-insensitively and checked before the origin test
            // below.
            if (path != null && path.endsWith("wallet/payment-method-callback/finish", ignoreCase = true)) {
                val cardId = uri?.getQueryParameter("err")
                // Listeners on add.credit.card receive the mode name and the "err" query
                // parameter, which is null when the URL lacks it; returning true stops the
                // callback page from loading.
                requireActivity().supportFragmentManager.setFragmentResult("add.credit.card", bundleOf(
                    "param2" to type.name, "add.credit.card.error.message" to cardId))

                requireActivity().onBackPressedDispatcher.onBackPressed()
                return true
            }
            // Only the wallet's own pages load here, as the JS interface hands them the user's token.
            val home = Uri.parse(url ?: "")
            // A different scheme or authority cancels the load by returning true; same-origin URLs
            // get the default handling.
            if (uri?.scheme != home.scheme || uri?.authority != home.authority) return true
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}

/*
 * Shows a payment page in a WebView and reports how it ended through the activity's fragment
 * result under key pay.request. The URL and title come from arguments read in onCreate, before
 * onViewCreated loads the page. Reaching host wallet-payment-finished sends the page's redirectUrl
 * and err query values, while a back press sends pay.interrupt instead. Both paths disable the
 * back callback before dispatching onBackPressed again, so the press moves on to the next handler
 * instead of landing back here.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import com.garravio.sdk.wallet.view.SimpleToolBar
import app.wallet.ui.CreditCardViewModel
import walletcore.R

class WebPaymentFragment : Fragment() {

  private var redirectUrl: String? = null
  private var title: String? = null
  private var backCallback: OnBackPressedCallback? = null

  private val walletViewModel: CreditCardViewModel by createViewModelLazy(
    CreditCardViewModel::class, { requireActivity().viewModelStore })

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    walletViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_100), true)
    val webView = view.findViewById<WebView>(R.id.webview)
    val toolBar = view.findViewById<SimpleToolBar>(R.id.add_credit_card_toolbar)
    toolBar.setEndIcon(
      R.drawable.icon_common_close,
      requireContext().getColor(R.color.black_900)
    ) { requireActivity().onBackPressedDispatcher.onBackPressed() }
    title?.let { toolBar.setTitle(it) }
    toolBar.setTitleColor(requireContext().getColor(R.color.black_900))

    if (webView != null) {
      with(webView) {
        requestFocus(View.FOCUS_DOWN)
        with(settings) {
          setSupportZoom(false)
          builtInZoomControls = false
          domStorageEnabled = true
          javaScriptEnabled = true
          loadWithOverviewMode = true
          useWideViewPort = true
          javaScriptCanOpenWindowsAutomatically = true
          // HTTPS pages may not load HTTP subresources.
          mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        webViewClient = PaymentRedirectClient()

        // Removes these named JavaScript interfaces so page scripts cannot call them.
        removeJavascriptInterface("searchBoxJavaBridge_")
        removeJavascriptInterface("accessibility")
        removeJavascriptInterface("accessibilityTraversal")
        webView.settings.setSavePassword(false)
      }
    }

    // Registered against the view lifecycle, so the dispatcher drops it once the view is
    // destroyed.
    backCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
      backCallback?.isEnabled = false
      requireActivity().supportFragmentManager.setFragmentResult("pay.request",
        bundleOf("pay.interrupt" to true))
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    // Loading starts only after the client and back callback are in place, so a finish redirect is
    // caught even on the first page; with no URL argument nothing loads.
    redirectUrl?.let { webView?.loadUrl(it) }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      redirectUrl = it.getString("param3")
      title = it.getString("param2")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(R.layout.fragment_web, container, false)
  }

  inner class PaymentRedirectClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
      val host = request?.url?.host
      if (request != null && host != null && host.equals("wallet-payment-finished", ignoreCase = true)) {
        backCallback?.isEnabled = false
        requireActivity().supportFragmentManager.setFragmentResult("pay.request",
          bundleOf("pay.result" to request.url.getQueryParameter(
            "redirectUrl"), "pay.err" to request.url.getQueryParameter("err")))
        requireActivity().onBackPressedDispatcher.onBackPressed()
        return true
      }
      // Any other host takes the default handling, which lets the WebView load it.
      return super.shouldOverrideUrlLoading(view, request)
    }
  }
}

package app.bridge

import android.app.Activity
import android.webkit.WebView
import host.StartRunner
import model.CartItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.PaymentClient
import webview.log.WebEvent

/** H14 and H8: the cart page's payment events reach PaymentClient; an Alipay pay URL goes to Alipay. */
@RunWith(RobolectricTestRunner::class)
class CartPaymentBridgeTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun start() = StartRunner.launch("ShoppingCartV2Activity", mapOf("account" to "amy")).also { StartRunner.settle(500) }

    /**
     * Walks the view tree one level at a time from the decor view; a level with no children ends
     * the sequence, and the first WebView found is used, so a screen without one throws.
     */
    private fun Activity.web(): WebView = generateSequence(listOf(window.decorView)) { level ->
        level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<WebView>().first()

    /** The page sends event name with payload; the answer it is handed ("null" for none). */
    private fun WebView.call(name: String, payload: String): String {
        val bridge = shadowOf(this).getJavascriptInterface("NativeBridge")
        // The event name doubles as the call id, so the answer is NativeBridge.onAnswer("name",
        // json), and the JSON is what follows `"name", ` minus the closing parenthesis; no answer
        // gives "null".
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java).invoke(bridge, name, payload, name)
        // Gives the call, which the store launches on its main-thread scope, time to answer before
        // it is read.
        StartRunner.settle(300)
        return StartRunner.pageAnswers(this)!!.substringAfter("\"$name\", ").removeSuffix(")")
    }

    @Test
    fun thePagesPaymentEventsReachPaymentClient() {
        val web = start().web()
        val client = PaymentClient.getInstance()
        val items = mutableListOf<CartItem>()
        client.cartListener = payment.CartListener { items += it }
        assertEquals("null", web.call("cartItems", """{"cartItemList":[{"salePageId":1001,"skuId":11,"title":"Ceramic mug","qty":2,"price":380}]}"""))
        assertEquals(listOf(CartItem(1001, 11, "Ceramic mug", 2, 380)), items)
        // A payload that is not JSON is dropped, so the list keeps its single item.
        web.call("cartItems", "not json") // unreadable: nothing handed on
        assertEquals(1, items.size)

        web.call("profileSync", """{"nonce":"n1","cardInfo":"VISA 4242","remember":true,"status":"new","cardId":"c1"}""")
        web.call("profileUpdate", """{"status":"verified","cardInfo":"VISA 4242","apiType":"bind","cardId":"c1"}""")
        // Card c9 was never synced, so only c1 stays, with the status verified.
        web.call("profileUpdate", """{"status":"verified","cardId":"c9"}""") // no such card: left alone
        assertEquals(listOf("c1" to "verified"), client.profiles().map { it.cardId to it.status })
        web.call("profileRemove", """{"cardId":"c1"}""")
        assertTrue(client.profiles().isEmpty())

        web.call("submitResult", """{"isSuccess":true,"tradesOrderId":"TG-1"}""")
        assertEquals("TG-1", client.lastSubmitResult!!.tradesOrderId)
    }

    @Test
    fun aPaymentNeedsItsUrlAndItsCancelIsTold() {
        val web = start().web()
        val told = mutableListOf<Boolean>()
        PaymentClient.getInstance().paymentListeners += payment.PaymentListener { _, _, paid -> told += paid }
        // An empty payload has no URL: the page gets an error and no payment listener is told.
        assertEquals("No payment URL.", JSONObject(web.call("pay", "{}")).getString("error"))
        assertTrue(told.isEmpty())
        StartRunner.tap("Pay with Easy Wallet")
        assertEquals(listOf(false), told) // the person cancelled in Easy Wallet
    }

    @Test
    fun anAlipayPayUrlGoesToAlipayAndOthersLoad() {
        val activity = start()
        val web = activity.web()
        val other = "https://shop.example/thanks"
        StartRunner.finishAt(web, other)
        StartRunner.tap("Pay with Alipay") // the cart page's link
        val pay = "https://mapi.alipay.com/gateway.do?service=alipay.wap.create.direct.pay.by.user&out_trade_no=TG-amy-1280&total_fee=1280"
        // The store is a private field of the screen, read by reflection to reach its log.
        val store = activity.javaClass.getDeclaredField("cartStore").apply { isAccessible = true }.get(activity) as webstore.WebViewStore
        val logs = store.webViewConfig.logs
        // LoadUrl holds hasAuth, then intercepted, then the URL: the thanks page loads untaken,
        // the Alipay URL is taken, and neither carries the auth cookie.
        assertTrue(logs.contains(WebEvent.LoadUrl(false, false, other)))
        assertTrue(logs.contains(WebEvent.LoadUrl(false, true, pay)))
        // Alipay's answer (the person cancelled) gives no return URL: the cart stays on its page
        assertEquals("${StartRunner.shopServer.baseUrl()}v2/shoppingcart?shopId=2", shadowOf(web).lastLoadedUrl)
    }
}

/*
 * Starts ShoppingCartV2Activity through the router's launch path and checks its WebView: which URL
 * it loads, the auth cookies and member values it sets, and how its NativeBridge answers calls
 * from the page. web finds the first WebView by walking the decor view's tree one level at a time.
 * call invokes the bridge's call method by reflection, settles, and reads the answer the bridge
 * passed back to the page. Other tests cover the Google Pay sheet result, the dev-mode debug log
 * and its upload, and a reload flag set while the screen was paused.
 */
package com.torlanix.module.shoppingcart.v2

import android.app.Activity
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import cardform.MemberContact
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.GooglePaySheetActivity
import com.google.android.gms.wallet.PaymentData
import cartstate.ShoppingCartReloadFlag
import host.StartRunner
import member.MemberPreferences
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import prefs.PreferenceType
import prefs.PreferencesFactory
import java.io.File

/** H6: the cart started as the host's router starts it, its page played from the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShoppingCartV2Test {

    @Before
    fun standIns() = StartRunner.startStandIns()

    /**
     * The default account is put first in the map, so an account given in args overrides it,
     * because later map entries win.
     */
    private fun start(vararg args: Pair<String, String>) =
        StartRunner.launch("ShoppingCartV2Activity", mapOf("account" to "amy", *args)).also { StartRunner.settle(1000) } as ShoppingCartV2Activity

    /**
     * Each step maps one level of views to all the children of its ViewGroups. ifEmpty returns
     * null when a level has no children, which ends the sequence, so flatten searches the tree
     * breadth-first.
     */
    private fun Activity.web(): WebView = generateSequence(listOf(window.decorView)) { level ->
        level.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }.ifEmpty { null }
    }.flatten().filterIsInstance<WebView>().first()

    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    /** The page calls bridge name with payload through its JS interface; the answer it is handed. */
    private fun WebView.call(name: String, payload: String): JSONObject? {
        val bridge = shadowOf(this).getJavascriptInterface("NativeBridge")
        // The name is passed as both the first and the third argument, and the answer below is
        // recognised by that name as onAnswer's first argument.
        bridge.javaClass.getMethod("call", String::class.java, String::class.java, String::class.java).invoke(bridge, name, payload, name)
        StartRunner.settle(300)
        // The last answer counts only if it is for this name. Its second argument is parsed as
        // JSON, and a literal null gives null, as does an answer for another call or no answer at
        // all.
        return StartRunner.pageAnswers(this)?.takeIf { it.startsWith("NativeBridge.onAnswer(\"$name\"") }
            ?.substringAfter(", ")?.removeSuffix(")")?.let { if (it == "null") null else JSONObject(it) }
    }

    @Test
    fun theCartOpensAtTheShopsPageWithTheMembersCookies() {
        val context = RuntimeEnvironment.getApplication()
        // ben's profile (from the start's account) has an email and no phone; a blank phone is kept here
        MemberPreferences.get(context).edit().putString("com.login.member.cellphone", "").commit()
        val activity = start("account" to "ben")
        val page = "${StartRunner.shopServer.baseUrl()}v2/shoppingcart?shopId=2"
        assertEquals(page, shadowOf(activity.web()).lastLoadedUrl)
        // getCookie returns a single header string, which is split into a set so that order does
        // not matter.
        val cookies = CookieManager.getInstance().getCookie(page).split("; ").toSet()
        assertTrue(cookies.toString(), cookies.containsAll(listOf("uAUTH=uauth-ben", "AUTH=auth-ben", "trace-fr=direct")))
        assertTrue(shown().contains("Shopping cart")) // the page's title in the top bar
        // the member's values moved to the member zone's preferences, and on to the card form
        assertEquals("ben@example.com", PreferencesFactory.create(context, PreferenceType.BrivaNor, false).getString("com.login.member.email", null))
        assertEquals("ben@example.com", MemberContact.getInstance().email)
        // The blank phone in preferences ends up as null on the card form's contact.
        assertNull(MemberContact.getInstance().phone)
        StartRunner.screenshot(File("target/screens/cart-opened.png"), activity)

        // a URL in the args opens instead; a guest gets no auth cookies
        CookieManager.getInstance().removeAllCookies(null)
        val other = StartRunner.launch("ShoppingCartV2Activity", mapOf("account" to "", "url" to "${StartRunner.shopServer.baseUrl()}v2/shoppingcart?shopId=2&step=2"))
        assertEquals("${StartRunner.shopServer.baseUrl()}v2/shoppingcart?shopId=2&step=2", shadowOf(other.web()).lastLoadedUrl)
        // After all cookies are removed, a start with no account sets no cookie containing AUTH=
        // for the page.
        assertFalse(CookieManager.getInstance().getCookie(page).contains("AUTH="))
    }

    @Test
    fun aGooglePayResultReachesTheWaitingBridge() {
        val activity = start()
        val web = activity.web()
        val request = """{"apiVersion":2,"transactionInfo":{"totalPrice":"1280","currencyCode":"TWD"}}"""
        // The bridge gives no answer yet. It starts the payment sheet and answers when the result
        // comes back.
        assertNull(web.call("googlePay", request)) // waits for the sheet
        val sheet = shadowOf(activity).nextStartedActivityForResult
        // The sheet is started for a result, with request code 102 and the Google Pay sheet
        // activity as its target.
        assertEquals(102, sheet.requestCode)
        assertEquals(GooglePaySheetActivity::class.java.name, sheet.intent.component!!.className)
        // the person pays (the test's own call): the payment reaches the bridge
        shadowOf(activity).receiveResult(sheet.intent, Activity.RESULT_OK, Intent().putExtra(PaymentData.EXTRA_PAYMENT_DATA, """{"paymentMethodData":{"type":"CARD"}}"""))
        StartRunner.settle(300)
        // The answer's second argument carries the status and the payment data as it was sent.
        val paid = JSONObject(StartRunner.pageAnswers(web)!!.substringAfter(", ").removeSuffix(")"))
        assertEquals("SUCCESS", paid.getString("status"))
        assertEquals("CARD", paid.getJSONObject("paymentData").getJSONObject("paymentMethodData").getString("type"))

        // the sheet's error, with its message; a result with nothing waiting is dropped
        web.call("googlePay", request)
        val again = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(again.intent, AutoResolveHelper.RESULT_ERROR, Intent().putExtra(Status.EXTRA_MESSAGE, "Card declined"))
        StartRunner.settle(300)
        val failed = JSONObject(StartRunner.pageAnswers(web)!!.substringAfter(", ").removeSuffix(")"))
        assertEquals("ERROR" to "Card declined", failed.getString("status") to failed.getString("message"))
        // A cancel with no call waiting changes nothing, so the last answer is still the error.
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null)
        StartRunner.settle(300)
        assertEquals(failed.toString(), JSONObject(StartRunner.pageAnswers(web)!!.substringAfter(", ").removeSuffix(")")).toString())
    }

    @Test
    fun bridgesAnswerTheirPayloadsAndRefuseWhatTheyCantUse() {
        val activity = start()
        val web = activity.web()
        // qty defaults to 1 and adds to the count: 1 at first, then 1 plus 2 makes 3.
        assertEquals(1, web.call("addToCart", """{"salePageId":1001,"skuId":11}""")!!.getInt("count"))
        assertEquals(3, web.call("addToCart", """{"salePageId":1001,"skuId":11,"qty":2}""")!!.getInt("count"))
        // A missing skuId and an unknown bridge name are each answered with an error object rather
        // than dropped.
        assertEquals("salePageId and skuId are needed.", web.call("addToCart", """{"salePageId":1001}""")!!.getString("error"))
        assertEquals("No bridge named nothing.", web.call("nothing", "{}")!!.getString("error"))
        web.call("navigation", """{"icon":"Close"}""")
        assertTrue(shown().contains("Close"))
        web.call("navigation", """{"icon":"Nothing"}""")
        // An unknown icon hides the navigation button, so neither Close nor Back is shown.
        assertFalse(shown().any { it == "Close" || it == "Back" })
    }

    @Test
    fun theDebugButtonShowsTheLogInDevModeAndAnErrorUploadsIt() {
        val guest = start()
        StartRunner.tap("Debug log")
        assertNull(guest.supportFragmentManager.findFragmentByTag("WebViewDebug")) // not in dev mode

        val activity = start("devMode" to "true")
        StartRunner.tap("Debug log")
        assertTrue(shown().any { it.startsWith("LoadUrl: HasAuth ${StartRunner.shopServer.baseUrl()}v2/shoppingcart") })
        StartRunner.tap("Report an error")
        val deadline = System.currentTimeMillis() + 5000
        while (StartRunner.shopServer.logUploads().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val upload = StartRunner.shopServer.logUploads().single()
        assertEquals("amy", upload["accountId"])
        val logs = JSONArray(upload["logs"])
        // The last log entry is the page's console error, which the report is expected to include.
        assertEquals("ConsoleLog e L42: cart.js failed", logs.getJSONObject(logs.length() - 1).getString("message"))
        StartRunner.settle(500)
        // The confirmation text counts every log that was sent.
        assertTrue(shown().any { it.contains("Send ${logs.length()} logs to Agatha") })
        StartRunner.screenshot(File("target/screens/cart-debug-log.png"), activity)
        StartRunner.tap("Debug log") // a second tap takes the log away
        assertNull(activity.supportFragmentManager.findFragmentByTag("WebViewDebug"))
    }

    @Test
    fun aReloadAskedForWhileAwayHappensOnResume() {
        val context = RuntimeEnvironment.getApplication()
        val controller = org.robolectric.Robolectric.buildActivity(ShoppingCartV2Activity::class.java,
            Intent(context, ShoppingCartV2Activity::class.java).putExtras(com.torlanix.base.router.args.ShoppingCartV2Arg().toBundle())).setup()
        StartRunner.settle(300)
        val web = controller.get().web()
        ShoppingCartReloadFlag.shouldReload = true // another screen changed the cart
        // Pausing and resuming runs onResume, which reloads the page once and clears the flag.
        controller.pause().resume()
        StartRunner.settle(300)
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertFalse(ShoppingCartReloadFlag.shouldReload)
        // A second resume, with the flag already cleared, does not reload again, so the count
        // stays at 1.
        controller.pause().resume()
        StartRunner.settle(300)
        assertEquals(1, shadowOf(web).reloadInvocations)
    }
}

/*
 * Checks the cart's WebView debug log under Robolectric: each test builds a WebViewLogger, logs
 * WebEvents, then drains the main looper with idle() before asserting, because stored events, the
 * liveLog text and the debug sheet change only after posted work runs. cartLogger() sets the span
 * formatter and adds the cookie-domain filter before the sink that uploads. The upload test polls
 * the shop server with a deadline because the upload can arrive after idle() returns.
 */
package com.torlanix.module.shoppingcart.v2.debug

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import debug.log.CookieDomainFilter
import debug.log.LogSpanFormatter
import debug.log.LogViewObserverLambda
import debug.log.ShoppingCartLogSink
import host.StartRunner
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shoppingcart.R
import webview.log.LogLevel
import webview.log.WebEvent
import webview.log.WebViewLogger

/** H7: the cart's debug log: its viewer, its filters, the last 50 events and the upload on errors. */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartDebugLogTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private val shop get() = StartRunner.shopServer.baseUrl()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun cartLogger() = WebViewLogger().apply {
        formatter = LogSpanFormatter
        filters.add(CookieDomainFilter(listOf("127.0.0.1")))
        filters.add(ShoppingCartLogSink(RuntimeEnvironment.getApplication(), this))
    }

    @Test
    fun theSheetShowsTheLogAsItGrows() {
        val logger = cartLogger()
        // The expected sheet text below is the formatted line for this event, with the URL kept
        // because it lies on the filter's domain.
        logger.log(WebEvent.LoadUrl(true, false, "${shop}cart"))
        idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ShoppingCartDebugFragment()
        // The current text is posted before the observer is attached, so the sheet opens showing
        // the existing log rather than an empty one.
        logger.liveLog.postValue(logger.buildText())
        fragment.viewInitializer = LogViewObserverLambda(fragment, logger.liveLog)
        // commitNow adds the fragment synchronously, and the following idle() runs the posted
        // LiveData value and the dialog's setup.
        activity.supportFragmentManager.beginTransaction().add(fragment, "WebViewDebug").commitNow()
        idle()
        val log = fragment.bottomSheetDialog!!.findViewById<TextView>(R.id.log)
        assertEquals("LoadUrl: HasAuth ${shop}cart\n", log.text.toString())
        assertTrue(fragment.bottomSheetDialog!!.isExpanded())
        // A later event must reach the already open TextView through liveLog, appending a line
        // rather than replacing the text.
        logger.log(WebEvent.ReceiveTitle("Cart"))
        idle()
        assertEquals("LoadUrl: HasAuth ${shop}cart\nonReceiveTitle: Cart\n", log.text.toString())
    }

    @Test
    fun anErrorUploadsTheHistoryWithoutAuthorisedRequests() {
        val logger = cartLogger()
        logger.log(WebEvent.Request(true, "${shop}api/cart"))
        logger.log(WebEvent.Request(false, "https://elsewhere.example/pixel")) // outside the cookie domain: dropped
        logger.log(WebEvent.LoadUrl(true, false, "${shop}cart"))
        idle()
        // Three events go in and two are kept, and nothing is uploaded before an error is logged.
        assertEquals(2, logger.logs.size)
        assertTrue(StartRunner.shopServer.logUploads().isEmpty())

        // An ERROR console line starts the upload, and the 12 given here appears as L12 in the
        // uploaded message.
        logger.log(WebEvent.ConsoleLog(12, "cart.js", LogLevel.ERROR, "boom"))
        idle()
        // Polls every 50 ms for up to 5000 ms; single() then fails if more than one upload
        // arrived.
        val deadline = System.currentTimeMillis() + 5000
        while (StartRunner.shopServer.logUploads().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val logs = JSONArray(StartRunner.shopServer.logUploads().single()["logs"])
        assertEquals(listOf("LoadUrl: HasAuth ${shop}cart", "ConsoleLog e L12: boom"),
            (0 until logs.length()).map { logs.getJSONObject(it).getString("message") })
        idle()
        // After the upload the logger records a SendAgathaEvent carrying 2, which is only stored
        // once the idle() above has run.
        assertEquals(WebEvent.SendAgathaEvent(2), logger.logs.last())
    }

    @Test
    fun onlyTheLastFiftyEventsStay() {
        // A bare logger with no filters, so every event is stored and only the size cap applies.
        val logger = WebViewLogger()
        repeat(51) { logger.log(WebEvent.JsTaskCall("task$it")) }
        idle()
        assertEquals(50, logger.logs.size)
        // With 51 events and a cap of 50, the oldest, task0, is dropped and task1 becomes first.
        assertEquals(WebEvent.JsTaskCall("task1"), logger.logs.first())
    }
}

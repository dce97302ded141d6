package com.torlanix.product

import android.content.Intent
import com.torlanix.base.router.args.ProductPageActivityArgs
import org.robolectric.RuntimeEnvironment
import com.google.firebase.analytics.FirebaseAnalytics
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import standin.trackers.RecordingTrackers
import java.io.File

/** H9 and H15: the product page started as the host's router starts it, against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductPageTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun start(vararg args: Pair<String, String>) = StartRunner.launch("ProductPageActivity", mapOf(*args))
        .also { StartRunner.settle(1500) } as ProductPageActivity

    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    /** The Facebook App Events of the run by name, as the SDK logs them. */
    private fun facebookEvents(name: String) = ShadowLog.getLogs().count { it.tag.startsWith("FacebookSDK") && it.msg.contains("\"_eventName\":\"$name\"") }

    private fun firebaseEvents(name: String) = FirebaseAnalytics.events.count { it.first == name }

    @Test
    fun salePageShowsWithPriceAndTagsAndItsViewIsTrackedOnce() {
        // as the host's router opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductPageActivity::class.java).putExtras(ProductPageActivityArgs(301).toBundle())
        val controller = Robolectric.buildActivity(ProductPageActivity::class.java, intent).setup()
        StartRunner.settle(1500)
        StartRunner.screenshot(File("target/screens/product-301.png"), controller.get())
        assertTrue(shown().toString(), shown().containsAll(listOf("Canvas Tote Bag", "NT$590", "App only  ·  Gift with purchase  ·  Free shipping",
            "• Heavy cotton canvas", "Gift: Leather keychain", "Promotion: 10% off orders over NT$1,000", "Add to cart", "Buy now")))
        controller.pause().resume() // back from another screen
        StartRunner.settle(500)
        assertEquals(1, facebookEvents("fb_mobile_content_view"))
        assertEquals(1, firebaseEvents("view_item"))
        assertEquals(listOf("server:view_item 301", "ad:view_item 301", "recommend:view_item 301", "productView:view_item 301 available=true"),
            RecordingTrackers.sent.filter { it.contains("view_item 301") }.distinct().let { d -> RecordingTrackers.sent.filter { it in d } })
    }
}

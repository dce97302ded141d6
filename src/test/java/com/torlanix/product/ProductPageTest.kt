/*
 * Drives ProductPageActivity through StartRunner and checks what the page shows, what it writes to
 * the shop server's carts and notices, which screens it starts, and what it reports to trackers.
 * Most tests open it with start(), which launches by route name and waits 1500 ms for answers and
 * layout. The view-tracking and share tests build it from ProductPageActivityArgs instead, so they
 * can step its lifecycle. Visible text is read from every window so dialogs count, and tracking is
 * counted from Facebook SDK log lines, FirebaseAnalytics.events and RecordingTrackers.sent.
 */
package com.torlanix.product

import android.content.Intent
import android.view.View
import android.widget.TextView
import core.IdManager
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowToast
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

    /**
     * The cast fails the test if the route opens another screen, and settle runs before the cast
     * returns, so callers get a page that has already handled the product's answer.
     */
    private fun start(vararg args: Pair<String, String>) = StartRunner.launch("ProductPageActivity", mapOf(*args))
        .also { StartRunner.settle(1500) } as ProductPageActivity

    /**
     * Texts from all windows, including dialogs and sheets above the activity, flattened in window
     * order.
     */
    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    /** The Facebook App Events of the run by name, as the SDK logs them. */
    private fun facebookEvents(name: String) = ShadowLog.getLogs().count { it.tag.startsWith("FacebookSDK") && it.msg.contains("\"_eventName\":\"$name\"") }

    /**
     * Each recorded pair holds the event name first.
     */
    private fun firebaseEvents(name: String) = FirebaseAnalytics.events.count { it.first == name }

    @Test
    fun salePageShowsWithPriceAndTagsAndItsViewIsTrackedOnce() {
        // as the host's router opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductPageActivity::class.java).putExtras(ProductPageActivityArgs(301).toBundle())
        // Unlike start(), this keeps the controller so the page can be paused and resumed below.
        val controller = Robolectric.buildActivity(ProductPageActivity::class.java, intent).setup()
        StartRunner.settle(1500)
        StartRunner.screenshot(File("target/screens/product-301.png"), controller.get())
        assertTrue(shown().toString(), shown().containsAll(listOf("Canvas Tote Bag", "NT$590", "App only  ·  Gift with purchase  ·  Free shipping",
            "• Heavy cotton canvas", "Gift: Leather keychain", "Promotion: 10% off orders over NT$1,000", "Add to cart", "Buy now")))
        controller.pause().resume() // back from another screen
        StartRunner.settle(500)
        // One event each after the pause and resume shows the view is not reported again on
        // resume.
        assertEquals(1, facebookEvents("fb_mobile_content_view"))
        assertEquals(1, firebaseEvents("view_item"))
        // The distinct-then-filter chain keeps every matching entry in send order, so a repeated
        // send would appear twice and fail the equality, and the list also fixes the order of the
        // four trackers.
        assertEquals(listOf("server:view_item 301", "ad:view_item 301", "recommend:view_item 301", "productView:view_item 301 available=true"),
            RecordingTrackers.sent.filter { it.contains("view_item 301") }.distinct().let { d -> RecordingTrackers.sent.filter { it in d } })
    }

    /**
     * Searches windows from the topmost down and takes the first shown TextView with exactly this
     * text, so a dialog's button wins over a page label of the same name; first() throws if none
     * is shown.
     */
    private fun view(text: String) = StartRunner.windows().reversed().flatMap { StartRunner.all(it) }
        .first { it is TextView && it.isShown && it.text.toString() == text }

    /**
     * Each cart line becomes salePageId/skuId xqty, for example 301/30101 x1.
     */
    private fun cart(owner: String) = StartRunner.shopServer.cart(owner).map { "${it["salePageId"]}/${it["skuId"]} x${it["qty"]}" }

    @Test
    fun addToCartAndBuyNowPutTheProductInTheCartTrackingEachAddOnce() {
        val activity = start("salePageId" to "301")
        view("Add to cart").performClick()
        // the bar shows while the cart answers
        assertEquals(View.VISIBLE, activity.findViewById<View>(app.wallet.ui.R.id.product_progressbar).visibility)
        StartRunner.settle(1500)
        // Once settled the cart has answered, so the bar is hidden again.
        assertEquals(View.GONE, activity.findViewById<View>(app.wallet.ui.R.id.product_progressbar).visibility)
        assertEquals("Added to your cart.", ShadowToast.getTextOfLatestToast())
        // No account was given, so the cart is looked up under IdManager's guid.
        val guest = IdManager().guid
        assertEquals(listOf("301/30101 x1"), cart(guest))
        assertEquals(listOf("ga:FreeGiftPage/AddShoppingCart/301"), RecordingTrackers.sent.filter { it.startsWith("ga:") })
        assertEquals(1, firebaseEvents("add_to_cart"))
        assertEquals(1, facebookEvents("fb_mobile_add_to_cart"))

        // Buy now adds the same SKU again, taking the quantity from 1 to 2, and then opens the
        // cart screen.
        StartRunner.tap("Buy now")
        StartRunner.settle(1500)
        assertEquals(listOf("301/30101 x2"), cart(guest))
        assertEquals("com.torlanix.module.shoppingcart.v2.ShoppingCartV2Activity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aProductWithSkusIsAddedThroughTheSkuDialogWithinItsStock() {
        start("salePageId" to "302", "account" to "amy")
        StartRunner.tap("Add to cart")
        // Sold-out SKUs stay listed, marked with a suffix.
        assertTrue(shown().toString(), shown().containsAll(listOf("Black / M", "White / M (sold out)", "White / L", "Confirm")))
        StartRunner.tap("White / M (sold out)") // can't be chosen
        // The tap on the sold-out SKU selected nothing, so Confirm stays disabled.
        assertFalse(view("Confirm").isEnabled)
        StartRunner.tap("White / L")
        StartRunner.tap("+")
        StartRunner.tap("+") // only 2 left
        // Two taps on + from 1 would make 3, but the quantity stops at the 2 in stock.
        assertTrue(shown().contains("Quantity 2"))
        StartRunner.tap("Confirm")
        StartRunner.settle(1500)
        assertEquals(listOf("302/30203 x2"), cart("amy"))
        assertFalse(shown().contains("Confirm")) // the dialog closed
        // An add through the SKU dialog reports under AddShoppingCartSKU rather than the
        // AddShoppingCart label used without it.
        assertEquals(listOf("ga:FreeGiftPage/AddShoppingCartSKU/302"), RecordingTrackers.sent.filter { it.startsWith("ga:") })
    }

    @Test
    fun inCartModeTheSkuDialogAddsUnderTheCartsTracking() {
        // Cart mode changes both which activities are shown and the ga label's prefix.
        start("salePageId" to "301", "isShoppingCart" to "true")
        assertFalse(shown().contains("Gift: Leather keychain")) // no applicable activities in cart mode
        StartRunner.tap("Add to cart")
        StartRunner.tap("Confirm") // the one SKU is not chosen yet
        // Confirm without a chosen SKU sends nothing to the cart.
        assertEquals(emptyList<String>(), cart(IdManager().guid))
        // Tapping the product's own name chooses its single SKU.
        StartRunner.tap("Canvas Tote Bag")
        StartRunner.tap("Confirm")
        StartRunner.settle(1500)
        assertEquals(listOf("301/30101 x1"), cart(IdManager().guid))
        assertEquals(listOf("ga:ShoppingCartThresholdBuyExtra/AddShoppingCartSKU/301"), RecordingTrackers.sent.filter { it.startsWith("ga:") })
    }

    @Test
    fun soldOutProductsShowTheirStateAndTheMemberIsNotifiedBackInStock() {
        start("salePageId" to "308")
        assertTrue(shown().toString(), shown().containsAll(listOf("Linen Napkins", "Sold out"))) // no sold-out action given
        start("salePageId" to "303", "account" to "amy")
        StartRunner.tap("Notify me when back in stock")
        StartRunner.settle(1000)
        // The notice is stored per SKU, and 303's only notice is for 30301.
        assertEquals(setOf("30301"), StartRunner.shopServer.notices("amy", 303))
        assertTrue(shown().contains("Cancel the back-in-stock notice"))
        start("salePageId" to "303", "account" to "amy") // the page asks the shop again
        assertTrue(shown().toString(), shown().contains("Cancel the back-in-stock notice"))
        StartRunner.tap("Cancel the back-in-stock notice")
        StartRunner.settle(1000)
        assertEquals(emptySet<String>(), StartRunner.shopServer.notices("amy", 303))
        assertTrue(shown().contains("Notify me when back in stock"))
    }

    @Test
    fun aSoldOutRetailProductListsTheStoresThatHaveIt() {
        start("salePageId" to "304")
        StartRunner.tap("Sold out online: find a nearby store")
        StartRunner.settle(1000)
        assertTrue(shown().toString(), shown().containsAll(listOf("Xinyi Store: 2 left\nNo. 11, Songshou Road, Xinyi District".replace("\\n", "\n"),
            "Xitun Store: 1 left\nNo. 99, Taiwan Boulevard, Xitun District".replace("\\n", "\n"))))
    }

    @Test
    fun unknownAndClosedPagesShowTheirOwnMessageOnce() {
        val unknown = start("salePageId" to "999")
        // A missing product shows the server's message with its error code in parentheses, and
        // Back finishes the page.
        assertTrue(shown().toString(), shown().contains("This product does not exist or is no longer on sale.(Error code:API0002)"))
        StartRunner.tap("Back")
        assertTrue(unknown.isFinishing)
        val closed = start("salePageId" to "307")
        // Counting checks the closed-page message appears exactly once across all windows.
        assertEquals(1, shown().count { it == "This product is no longer available." })
        StartRunner.tap("OK")
        assertTrue(closed.isFinishing)
    }

    @Test
    fun aHiddenPageLoadsByItsCodeWithNoShareAction() {
        // With salePageKind 1 the page is loaded by its code instead of by an id.
        start("salePageKind" to "1", "salePageCode" to "VIP306")
        assertTrue(shown().toString(), shown().containsAll(listOf("Members' Preview Scarf", "NT$750")))
        assertFalse(shown().contains("Share"))
    }

    @Test
    fun draggingMovesBetweenTheTwoScreens() {
        val activity = start("salePageId" to "301")
        val layout = activity.findViewById<ProducPageViewDragLayout>(app.wallet.ui.R.id.product_view_drag_layout)
        StartRunner.tap("drag:up")
        assertEquals(1, layout.currentPageIndex)
        // On the second screen the first view sits exactly one height above the top, so its top
        // equals its negative height.
        assertEquals(-layout.firstViewHeight, layout.firstView.top)
        StartRunner.tap("drag:down")
        assertEquals(0, layout.currentPageIndex)
        assertEquals(0, layout.firstView.top)
    }

    @Test
    fun theDescriptionOpensInFullOnItsOwnPage() {
        val activity = start("salePageId" to "301")
        // Tapping the short description starts ProductPlusWebActivity, which is then built from
        // that very intent.
        StartRunner.tap("A roomy everyday tote.")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(com.torlanix.product.productplus.ProductPlusWebActivity::class.java.name, next.component!!.className)
        val page = Robolectric.buildActivity(com.torlanix.product.productplus.ProductPlusWebActivity::class.java, next).setup().get()
        // The full HTML is loaded as data into the WebView that is the content view's first child.
        assertEquals("<p>A roomy everyday tote.</p>", shadowOf(page.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.webkit.WebView).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun aSharedPageUnlocksShareToBuyOnReturn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductPageActivity::class.java).putExtras(ProductPageActivityArgs(309).toBundle())
        val controller = Robolectric.buildActivity(ProductPageActivity::class.java, intent).setup()
        StartRunner.settle(1500)
        StartRunner.tap("Share to buy")
        StartRunner.tap("Share")
        StartRunner.settle(500)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).nextStartedActivity.action)
        controller.pause().stop().restart().start().resume() // back from the share sheet
        StartRunner.settle(500)
        assertTrue(shown().toString(), shown().count { it == "Shared: buy now" } == 2) // the first screen's row and the button
        StartRunner.tap("Shared: buy now")
        StartRunner.settle(1500)
        // The shared buy adds one unit of the product's SKU to the guest cart.
        assertEquals(listOf("309/30901 x1"), cart(IdManager().guid))
    }

    @Test
    fun theCalendarReminderIsOfferedBeforeTheSaleStarts() {
        val activity = start("salePageId" to "305")
        StartRunner.tap("Remind me")
        val event = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_EDIT, event.action)
        assertEquals("Holiday Gift Box", event.getStringExtra(android.provider.CalendarContract.Events.TITLE))
        // The begin time extra is read as a long in milliseconds since the epoch, with 0 if it is
        // absent.
        assertEquals(4070908800000L, event.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        StartRunner.tap("Remind me") // again, with the same loading dialog
        assertEquals(Intent.ACTION_EDIT, shadowOf(activity).nextStartedActivity.action)
        // The second tap stores no duplicate, so the set still holds only 305.
        assertEquals(setOf("305"), activity.getSharedPreferences("com.torlanix.shared.preference", 0).getStringSet("calendaredSalePageIds", null))
    }

    @Test
    fun browseHistoryKeepsTheLast20PagesLatestLast() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0)
        // Seeds a full history of 20 ids, 1 to 20, oldest first.
        prefs.edit().putString("com.torlanix.browse.record", (1..20).joinToString(",")).commit()
        start("salePageId" to "301")
        // Visiting 301 appends it and drops the oldest entry, 1, keeping 20 entries.
        assertEquals((2..20).joinToString(",") + ",301", prefs.getString("com.torlanix.browse.record", null))
        start("salePageId" to "5")
        // 5 was already listed, so its earlier entry is removed and it is appended; the list stays
        // at 20 and nothing else is dropped.
        assertEquals((2..20).filter { it != 5 }.joinToString(",") + ",301,5", prefs.getString("com.torlanix.browse.record", null))
    }

    @Test
    fun theAppRatePromptShowsOnThe20thVisitAndLaterStartsTheCountAgain() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.utils.appRater", 0)
        // Starting from 18, the first visit makes 19 and shows nothing, and the second makes 20
        // and shows the prompt.
        prefs.edit().putLong("launchCount", 18).commit()
        start("salePageId" to "301")
        assertFalse(shown().contains("Enjoying the app?"))
        start("salePageId" to "301")
        assertTrue(shown().toString(), shown().containsAll(listOf("Enjoying the app?", "If you like Shop, please take a moment to rate it.")))
        StartRunner.tap("Later")
        // Later resets the count to 0 rather than removing it, which the -1 default would reveal.
        assertEquals(0L, prefs.getLong("launchCount", -1))
    }
}

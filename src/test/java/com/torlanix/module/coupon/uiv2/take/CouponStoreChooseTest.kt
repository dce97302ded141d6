package com.torlanix.module.coupon.uiv2.take

import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** H5: the coupon store chooser started as the host's router starts it, against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CouponStoreChooseTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun start(couponId: String = "101") = StartRunner.launch("CouponStoreChooseActivity", mapOf("appChannelId" to "app", "couponId" to couponId))
        .also { StartRunner.settle(2000) } as CouponStoreChooseActivity

    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    /**
     * Pairs the names in locations with those in nearbyLocations, in that order: the in-stock list
     * first, then the out-of-stock list.
     */
    private fun CouponStoreChooseActivity.names() =
        viewModel.locations.value.map { it.locationName } to viewModel.nearbyLocations.value.map { it.locationName }

    @Test
    fun storesInStockComeFirstAndTheCouponIsCollectedOnce() {
        val activity = start()
        // by latitude, north first, the store without one last; those out of stock apart
        assertEquals(listOf("Xinyi Store", "Zhongli Store", "Xitun Store", "Zuoying Store", "Hualien Store") to
            listOf("Zhongshan Store", "Anping Store"), activity.names())
        StartRunner.fill("Search by store name or address=Nowhere") // as the start types
        assertTrue(shown().contains("No store matches"))
        StartRunner.type("Taoyuan")
        StartRunner.tap("Taoyuan / Zhongli Store")
        assertEquals(listOf("Zhongli Store") to emptyList<String>(), activity.names()) // the keyword stays after a choice
        StartRunner.tap("Collect the coupon")
        StartRunner.tap("Collect")
        StartRunner.settle(1500)
        StartRunner.screenshot(File("target/screens/coupon-collected.png"), activity)
        assertTrue(shown().toString(), shown().containsAll(listOf("Collected NT$100 off for Zhongli Store.", "Use now", "Use later")))
        assertEquals("TYN-ZL", StartRunner.shopServer.collected("", 101)!!["locationCode"])
        StartRunner.tap("Use later")
        assertTrue(activity.isFinishing)

        val again = start()
        StartRunner.tap("Taipei / Xinyi Store")
        StartRunner.tap("Collect the coupon")
        StartRunner.tap("Collect")
        StartRunner.settle(1500)
        StartRunner.screenshot(File("target/screens/coupon-collected-twice.png"), again)
        assertTrue(shown().toString(), shown().containsAll(listOf("You have already collected this coupon.", "OK")))
        assertFalse(shown().contains("Use now"))
        // The refused second collection leaves the first record unchanged.
        assertEquals("TYN-ZL", StartRunner.shopServer.collected("", 101)!!["locationCode"])
    }

    @Test
    fun couponThatNoStoreListsKeepsTheEmptyView() {
        val activity = start("999")
        // The empty view is checked both in uiState and by its text on screen.
        assertTrue(activity.viewModel.uiState.value.isEmptyViewVisible)
        assertTrue(shown().contains("No store matches"))
    }

    @Test
    fun keywordMatchesNameOrAddressAsWrittenAndEmptyRestoresBothLists() {
        val activity = start()
        StartRunner.type("Boulevard")
        assertEquals(listOf("Xitun Store") to emptyList<String>(), activity.names())
        // Matching is case-sensitive: lowercase taipei finds nothing, while Taipei matches in both
        // lists.
        StartRunner.type("taipei")
        assertEquals(emptyList<String>() to emptyList<String>(), activity.names())
        StartRunner.type("Taipei")
        assertEquals(listOf("Xinyi Store") to listOf("Zhongshan Store"), activity.names())
        // An empty keyword brings back all five in-stock stores and both out-of-stock stores.
        StartRunner.type("")
        assertEquals(5 to 2, activity.names().let { it.first.size to it.second.size })
    }
}

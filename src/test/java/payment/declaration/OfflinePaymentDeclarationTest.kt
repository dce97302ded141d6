/*
 * Opens OfflinePaymentDeclarationFragment by route and checks the rows its ViewModel builds from
 * the shop's offline payment answer. start() takes the launched activity's single fragment and
 * returns its viewModel only after settling for 1500 ms, so paymentList and loading already hold
 * the finished result.
 */
package payment.declaration

import androidx.fragment.app.FragmentActivity
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** H11: the offline payment declaration's screen, as the start shows it, against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OfflinePaymentDeclarationTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun start(vararg args: Pair<String, String>) =
        ((StartRunner.launch("OfflinePaymentDeclarationFragment", mapOf(*args)) as FragmentActivity)
            .supportFragmentManager.fragments.single() as OfflinePaymentDeclarationFragment).viewModel
            .also { StartRunner.settle(1500) }

    @Test
    fun theShopsPaymentInfoIsListedUnderTheEmptyItem() {
        // The first row is an EmptyItem, ahead of the payment rows.
        val items = start().paymentList.value!!
        assertTrue(items[0] is PaymentDeclarationItem.EmptyItem)
        // the Link line adds no row; the last line has no divider
        assertEquals(listOf(
            PaymentDeclarationItem.ValueItem("Bank", "Cathay United Bank (013), Xinyi Branch", true),
            PaymentDeclarationItem.ValueItem("Account number", "0123-4567-8901", true),
            PaymentDeclarationItem.ImageItem("Transfer QR code", "https://shop.example/offline-pay/transfer-qr.png", true),
            PaymentDeclarationItem.ValueItem("Note", "Declare your transfer with the last five digits of your account within 3 days.", false),
        ), items.drop(1))
        assertTrue(StartRunner.windows().flatMap { StartRunner.texts(it) }.containsAll(listOf("Offline payment", "Account number", "0123-4567-8901")))
    }

    @Test
    fun aShopWithNoneShowsTheEmptyItemAndAFailedAnswerLeavesTheList() {
        // Shop 3 answers with no payment info, leaving only the EmptyItem.
        assertEquals(listOf(PaymentDeclarationItem.EmptyItem::class), start("shopId" to "3").paymentList.value!!.map { it::class })
        val unknownShop = start("shopId" to "9")
        // For shop 9 the answer fails, so the list is never set, yet loading still ends as false.
        assertNull(unknownShop.paymentList.value)
        assertFalse(unknownShop.loading.value!!)
    }
}

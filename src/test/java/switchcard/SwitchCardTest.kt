/*
 * Opens the member-card switch for an account, picks a card from its sheet, and checks the
 * server's selected card, the texts left on screen and the card image. choose() runs the whole
 * flow with settles between the steps, so tests begin after the selection has been sent and the
 * image loaded. Images are compared by the colour of their centre pixel.
 */
package switchcard

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.wallet.ui.R
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** H12: the member-card switch, as the start shows it for a member, against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SwitchCardTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun choose(card: String) = (StartRunner.launch("SwitchCardHost", mapOf("account" to "amy")) as SwitchCardHost).also {
        StartRunner.settle(1500)
        StartRunner.tap("Switch card")
        StartRunner.tap(card)
        StartRunner.settle(1500)
    }

    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    /**
     * Reads the centre pixel, and the cast fails for any drawable that is not a bitmap.
     */
    private fun Drawable.colour() = (this as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    private fun SwitchCardHost.image() = findViewById<ImageView>(R.id.switch_card_image).drawable.colour()

    @Test
    fun theChosenCardBecomesTheCardInUse() {
        val host = choose("Green card")
        assertEquals("GREEN-0002", StartRunner.shopServer.selectedCard("amy"))
        assertEquals(listOf("Member card", "Green card", "Switch card"), shown()) // the sheet is closed
        assertEquals(0xFF2E7D32.toInt(), host.image()) // the card's own image
        // The loading view is hidden once the switch is done.
        assertFalse(host.findViewById<View>(R.id.switch_card_loading).isShown)
    }

    @Test
    fun aCardWhoseImageFailsShowsTheDefaultCard() {
        val host = choose("Staff card")
        assertEquals("STAFF-0003", StartRunner.shopServer.selectedCard("amy"))
        // When the card's image fails, the image view falls back to the default card drawable,
        // compared here by the same centre pixel.
        assertEquals(ContextCompat.getDrawable(host, R.drawable.member_card_default)!!.colour(), host.image())
    }
}

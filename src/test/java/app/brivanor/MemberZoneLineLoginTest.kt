package app.brivanor

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.linecorp.linesdk.widget.LoginButton
import com.torlanix.brivanor.v3.BrivaNorFragmentV3
import host.StartRunner
import login.LineLoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** H13: the member zone's LINE login and binding, as the start shows it for a member, against the shop stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MemberZoneLineLoginTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    /**
     * The launched activity must hold exactly one fragment, or single() throws.
     */
    private fun start(account: String) = ((StartRunner.launch("BrivaNorFragmentV3", mapOf("account" to account)) as FragmentActivity)
        .supportFragmentManager.fragments.single() as BrivaNorFragmentV3).also { StartRunner.settle(1500) }

    /**
     * Texts of every window, so popups count as shown.
     */
    private fun shown() = StartRunner.windows().flatMap { StartRunner.texts(it) }

    private fun lineButton() = "Log in with LINE"

    @Test
    fun aMemberWithAFullProfileLogsInWithLine() {
        start("amy")
        assertTrue(shown().toString(), shown().containsAll(listOf("Amy Lin, Gold card", "3 purchases at 2 stores, NT$2450 in total", lineButton())))
        LoginButton.signInWith("line-token-amy")
        StartRunner.tap(lineButton())
        StartRunner.settle(1000)
        assertEquals("U-amy", StartRunner.shopServer.lineLogin("amy"))
        assertNull(StartRunner.shopServer.lineBinding(5001))
        // the member's profile is kept for the LINE login
        val saved = RuntimeEnvironment.getApplication().getSharedPreferences(LineLoginManager.PREFERENCES, Context.MODE_PRIVATE)
        // The profile is read back in the order email, phone number, country code.
        assertEquals(listOf("amy@example.com", "912345678", "886"), listOf("email", "phoneNumber", "phoneNumberCountryCode").map { saved.getString(it, null) })
        StartRunner.tap("OK") // the popup closes and the member zone shows anew: LINE is bound now
        StartRunner.settle(1000)
        assertFalse(shown().toString(), shown().contains("You are logged in with LINE.") || shown().contains(lineButton()))
    }

    @Test
    fun aMemberWithoutAFullProfileBindsLineToTheirCard() {
        val fragment = start("ben")
        LoginButton.signInWith("line-token-ben")
        StartRunner.tap(lineButton())
        StartRunner.settle(1000)
        // Ben is bound under his card, 5002, with no LINE login made.
        assertEquals("U-ben", StartRunner.shopServer.lineBinding(5002))
        assertNull(StartRunner.shopServer.lineLogin("ben"))
        assertEquals("line-token-ben", fragment.viewModel.lineAccessToken)
        assertTrue(shown().toString(), shown().contains("Your LINE account is now bound to your member card."))
    }

    @Test
    fun aCancelledLoginChangesNothing() {
        val fragment = start("amy")
        StartRunner.tap(lineButton())
        StartRunner.settle(1000)
        assertNull(StartRunner.shopServer.lineLogin("amy"))
        assertNull(StartRunner.shopServer.lineBinding(5001))
        assertNull(fragment.viewModel.lineAccessToken)
        assertTrue(shown().contains(lineButton()))
    }
}

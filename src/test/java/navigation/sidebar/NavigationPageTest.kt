/*
 * Checks the sidebar page reached from the coupon store chooser. openSidebar() launches the
 * chooser, taps its Menu entry and builds NavigationPageActivity from the intent that tap started,
 * so every test runs the page on the chooser's real route. The helpers read the single
 * NavigationPageFragment's binding, its visible texts and the next started activity. The tests
 * cover the built item list and each item's target, items driven by shop settings, the
 * scroll-to-top button, and restoring the first visible row through FirstVisibleStatusStore and
 * the content ViewModel's pendingStatus.
 */
package navigation.sidebar

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torlanix.navigationpage.NavigationPageActivity
import com.torlanix.navigationpage.NavigationPageFragment
import com.torlanix.navigationpage.multilayer.GetContentInitStatusReference
import host.StartRunner
import menuentry.SidebarEntryLabel
import menumodel.SidebarAnalyticsInfo
import models.ContentState
import models.SidebarAction
import newsidebar.FirstVisibleSidebarStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import shop.ShopSettings
import java.io.File

/** H10: the sidebar page opened from the coupon store chooser's sidebar entry, with the shop stand-in's settings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavigationPageTest {

    @Before
    fun standIns() {
        // The first-visible statuses live in a store that outlives any one activity, so both are
        // cleared before each test; otherwise a row saved by an earlier test would be restored
        // here.
        StartRunner.startStandIns()
        FirstVisibleStatusStore.firstLayerFirstVisibleStatus = null
        FirstVisibleStatusStore.contentFirstVisibleStatus = null
    }

    /** The chooser's sidebar entry, tapped: the page that its route opens. */
    private fun openSidebar(args: Map<String, String> = emptyMap()): ActivityController<NavigationPageActivity> {
        // A test's args are added after the defaults, so a key it gives replaces the default
        // value.
        val chooser = StartRunner.launch("CouponStoreChooseActivity", mapOf("appChannelId" to "app", "couponId" to "101") + args)
        StartRunner.settle(1000)
        StartRunner.tap("Menu")
        val route = shadowOf(chooser).nextStartedActivity
        // Fails here if the Menu tap opened anything other than the sidebar page.
        assertEquals(NavigationPageActivity::class.java.name, route.component!!.className)
        return Robolectric.buildActivity(NavigationPageActivity::class.java, route).setup().also { StartRunner.settle(1000) }
    }

    /**
     * single() fails unless the activity holds exactly one fragment.
     */
    private val NavigationPageActivity.page get() = supportFragmentManager.fragments.single() as NavigationPageFragment

    private fun NavigationPageActivity.shown() = StartRunner.texts(window.decorView)

    private fun NavigationPageActivity.scrollToEnd() {
        // Scrolls to the last adapter position so the trailing rows get laid out.
        page.getBinding().recyclerView.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        StartRunner.settle(500)
    }

    private fun NavigationPageActivity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun sidebarListsTheBuiltItemsAndEachTapGoesWhereItsActionSays() {
        val page = openSidebar().get()
        assertEquals(listOf("Close", "Menu", "Invite friends", "My invite code", "About", "Share the app", "App QR code", "About us",
            "Add us on LINE", "Referee", "Settings"), page.shown())
        page.scrollToEnd()
        // The language and currency rows are only laid out at the end of the list, so they are
        // checked after scrolling.
        assertTrue(page.shown().toString(), page.shown().containsAll(listOf("◎  en-US", "$  NT$ New Taiwan dollar")))
        page.page.getBinding().recyclerView.scrollToPosition(0).also { StartRunner.settle(500) }

        StartRunner.tap("Add us on LINE")
        // A link item starts a VIEW intent carrying its URL.
        val line = page.next()
        assertEquals(Intent.ACTION_VIEW, line.action)
        assertEquals("https://line.naver.jp/ti/p/@torlanixshop", line.dataString)
        // the selected item's content shows beside the list, under its title
        assertEquals(listOf("Add us on LINE"), StartRunner.texts(page.page.getBinding().contentList))
        assertEquals("Add us on LINE", page.page.getBinding().title.text.toString())

        StartRunner.tap("Settings")
        assertEquals("com.torlanix.base.router.args.SettingsActivity", page.next().component!!.className)
        page.scrollToEnd()
        StartRunner.tap("◎  en-US")
        assertEquals("com.torlanix.base.router.args.LanguageSettingActivity", page.next().component!!.className)
        // the content's entry goes where the item went
        StartRunner.tap("Switch language")
        assertEquals("com.torlanix.base.router.args.LanguageSettingActivity", page.next().component!!.className)
        StartRunner.screenshot(File("target/screens/sidebar-language.png"), page)

        // Close finishes the page.
        StartRunner.tap("Close")
        assertTrue(page.isFinishing)
    }

    @Test
    fun itemsFollowTheShopSettings() {
        // With these settings the invite rows, the add-us row, About us and Referee are gone, Shop
        // info appears, and currency is the only trailing row, visible without scrolling.
        val page = openSidebar(mapOf("onlineCRMCode" to "", "inviteCodeEnabled" to "false", "refereeEnabled" to "false",
            "wordingVersion" to "2", "multiLanguage" to "false")).get()
        assertEquals(listOf("Close", "Menu", "About", "Share the app", "App QR code", "Shop info", "Settings", "$  NT$ New Taiwan dollar"),
            page.shown())

        // the shop's referee name; the member's saved currency title where the shop no longer offers it
        ShopSettings.preferences.edit().putString("refereeName", "Ambassador").putString("currencyKey", "EUR")
            .putString("currencyTitle", "€ Euro").commit()
        // buildItems is called directly, so the changed preferences are read without reopening the
        // page; both calls pass the same three flags.
        val items = SidebarItemsBuilder(SidebarItemCreator(page)).buildItems(false, true, true)
        // The referee row takes its title from refereeName.
        assertEquals(listOf("About", "Share the app", "App QR code", "Shop info", "Ambassador", "Settings", "€ Euro"), items.map { it.title })
        // An empty refereeName falls back to Referee, and USD gets its title from the shop's own
        // list rather than the currencyTitle still saved for the euro.
        ShopSettings.preferences.edit().putString("refereeName", "").putString("currencyKey", "USD").commit()
        assertEquals(listOf("About", "Share the app", "App QR code", "Shop info", "Referee", "Settings", "US$ US dollar"),
            SidebarItemsBuilder(SidebarItemCreator(page)).buildItems(false, true, true).map { it.title })
    }

    @Test
    fun scrollTopButtonScrollsBackAndHides() {
        val page = openSidebar().get()
        val binding = page.page.getBinding()
        // Hidden at the top before any scroll.
        assertEquals(View.GONE, binding.scrollTopButton.visibility)
        page.scrollToEnd()
        assertEquals(View.VISIBLE, binding.scrollTopButton.visibility)
        StartRunner.tap("Back to top")
        assertEquals(View.GONE, binding.scrollTopButton.visibility)
        // After the tap the list is back at position 0.
        assertEquals(0, (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertFalse(page.page.isScrollTopClicked) // back at the top: the button shows again on the next scroll
    }

    @Test
    fun firstVisibleRowIsKeptAndRestoredWhenThePageComesBack() {
        val controller = openSidebar()
        controller.get().scrollToEnd()
        // The row must be past 0 after scrolling for the restore check to mean anything.
        val before = (controller.get().page.getBinding().recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(before > 0)
        // recreate destroys and rebuilds the activity, so the restored row has to come from state
        // kept outside the old instance.
        controller.recreate()
        StartRunner.settle(500)
        assertEquals(before, (controller.get().page.getBinding().recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        // the content's row is taken once, and only while it lies within the content
        val content = ViewModelProvider(controller.get())[ContentViewModel::class.java]
        val label = SidebarEntryLabel("Entry", SidebarAction.Link("https://shop.example/"), SidebarAnalyticsInfo(null, null, null, null))
        // Five items, positions 0 to 4.
        content.repository.contentState.value = ContentState.Items(List(5) { label })
        content.pendingStatus = FirstVisibleSidebarStatus(4, -20)
        // Row 4 lies within the five items, so the pending status is returned as is and then
        // cleared.
        assertEquals(FirstVisibleSidebarStatus(4, -20), GetContentInitStatusReference(content).invoke())
        assertNull(content.pendingStatus)
        content.pendingStatus = FirstVisibleSidebarStatus(5, 0)
        // Row 5 is past the last position, so the status falls back to row 0 with offset 0.
        assertEquals(FirstVisibleSidebarStatus(0, 0), GetContentInitStatusReference(content).invoke())
        content.repository.extraItems["more"] = List(3) { label }
        content.repository.contentState.value = ContentState.Grouped("more", List(5) { label })
        content.pendingStatus = FirstVisibleSidebarStatus(9, 0)
        // With grouped content and three extra items under its key, row 9 is returned unchanged,
        // although the five-item plain content above would have reset it.
        assertEquals(FirstVisibleSidebarStatus(9, 0), GetContentInitStatusReference(content).invoke())
    }
}

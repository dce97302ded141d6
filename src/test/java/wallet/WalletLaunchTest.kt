package wallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.torlanix.base.router.args.coupon.CouponStoreChooseActivityArg
import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.WalletActivity
import com.garravio.sdk.wallet.page
import com.garravio.sdk.wallet.shown
import com.torlanix.module.coupon.uiv2.take.CouponStoreChooseActivity
import host.StartRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.io.File

/** H1: the coupon chooser's wallet entry opens the wallet through the host's launcher and handles its result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletLaunchTest {

    /**
     * Runs before every test, so each test's chooser talks to fresh wallet and shop servers and
     * reads the settings StartRunner writes for them.
     */
    @Before
    fun standIns() = StartRunner.startStandIns()

    /**
     * A null account removes the accountId key, which makes the chooser treat the user as a guest;
     * commit writes it synchronously, before the chooser that is launched next reads it.
     */
    private fun signIn(account: String?) = RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0)
        .edit().putString("accountId", account).commit()

    /**
     * The sign-in comes first because no account argument goes to launch; the cast holds because
     * StartRunner maps this name to CouponStoreChooseActivity, and settle lets the screen load
     * before the wallet entry is tapped.
     */
    private fun chooser(account: String?) = signIn(account).let { StartRunner.launch("CouponStoreChooseActivity", mapOf("appChannelId" to "app", "couponId" to "101"))
        .also { StartRunner.settle(1500) } as CouponStoreChooseActivity }

    /** A tap on the chooser's wallet entry, and the screen it opens. */
    private fun walletEntry(chooser: Activity) = StartRunner.tap("Wallet").let { StartRunner.settle(1500); opened(chooser) }

    /** Opens the activity that [host] started for a result, as the device would. */
    private fun opened(host: Activity): Pair<Intent, Activity> {
        // Pops the latest start-for-result from the host's shadow; if nothing new was started it
        // is null and this line throws, so each opened call needs its own start.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        // The component names the class to build; a start without a component fails here on the
        // !!.
        val cls = Class.forName(intent.component!!.className)
        // The intent is returned with the activity so that callers can check its extras and pass
        // it back to receiveResult as the request it answers.
        @Suppress("UNCHECKED_CAST")
        return intent to Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get().also { StartRunner.settle(2000) }
    }

    @Test
    fun signedInMemberGetsTheWalletAndARedirectOpensTheHostPage() {
        val chooser = chooser("amy")
        val (intent, wallet) = walletEntry(chooser)
        // The wallet starts with the multipass token and the manage landing; the ManageFragment
        // page and the NT$ 1,200 text confirm that the SDK acted on them.
        assertEquals("mp-active-cards", intent.getStringExtra("walletMultiPass"))
        assertEquals("manage", intent.getStringExtra("walletLanding"))
        assertTrue((wallet as WalletActivity).page() is ManageFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,200"))
        StartRunner.screenshot(File("target/screens/host-wallet-manage.png"), wallet)

        // the wallet asks the host to open the member cards
        finish(chooser, intent, wallet, "Redirect", "wallet-sdk-result://MemberCards")
        val next = shadowOf(chooser).nextStartedActivity
        assertEquals("com.torlanix.base.router.args.MemberCardManagerActivity", next.component!!.className)
        assertEquals(StartRunner.shopServer.shopId(), next.getIntExtra("shopId", 0))
        // the e-carrier and the trades history, on its All tab, each from the wallet opened again
        walletEntry(chooser).let { (again, shown) -> finish(chooser, again, shown, "Redirect", "wallet-sdk-result://ecarrier") }
        // finish closed the previous wallet, so each redirect needs a new tap on the wallet entry,
        // and each start is popped right away so the next check sees only its own.
        assertEquals("com.torlanix.base.router.args.ECarrierActivity", shadowOf(chooser).nextStartedActivity.component!!.className)
        walletEntry(chooser).let { (again, shown) -> finish(chooser, again, shown, "Redirect", "wallet-sdk-result://TradesHistory") }
        val history = shadowOf(chooser).nextStartedActivity
        assertEquals("com.torlanix.base.router.args.TradesHistoryWebFragment", history.component!!.className)
        // For TradesHistory the history page gets a URL whose query ends with
        // source=wallet-history&tab=All.
        assertTrue(history.getStringExtra("url")!!, history.getStringExtra("url")!!.endsWith("source=wallet-history&tab=All"))
    }

    /** Hands [wallet]'s result, as the SDK sets it, back to [host]. */
    private fun finish(host: Activity, intent: Intent, wallet: Activity, code: String, url: String = "") {
        // The code and URL go in as the SDK's extras; an empty url is still put, for codes such as
        // DuplicatedLogin that carry none.
        wallet.setResult(Activity.RESULT_OK, Intent().putExtra("walletResultCode", code).putExtra("walletRedirectUrl", url))
        wallet.finish()
        // The result is delivered against the same request intent the chooser started, so the
        // chooser can match it to its wallet request.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(wallet).resultIntent)
        StartRunner.settle(1500)
    }

    @Test
    fun guestSignsInAndTheWalletOpens() {
        val chooser = chooser(null)
        val (loginIntent, login) = walletEntry(chooser)
        assertEquals("wallet-redirect://Manage", loginIntent.getStringExtra("loginIntoUrl"))
        StartRunner.screenshot(File("target/screens/host-sign-in.png"), login)
        StartRunner.fill("Account=amy")
        StartRunner.tap("Sign in")
        StartRunner.settle(1500)
        // The sign-in finishes itself, and its code and intent are then handed back to the chooser
        // by hand.
        assertTrue(login.isFinishing)
        shadowOf(chooser).receiveResult(loginIntent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        StartRunner.settle(1500)
        // The wallet is started only after that result, and this time with shouldWalletVerify set.
        val (intent, wallet) = opened(chooser)
        assertEquals("mp-active-cards", intent.getStringExtra("walletMultiPass"))
        assertEquals("manage", intent.getStringExtra("walletLanding"))
        assertTrue(intent.getBooleanExtra("shouldWalletVerify", false))
        assertTrue((wallet as WalletActivity).page() is ManageFragment)
    }

    @Test
    fun guestWithTheWelcomeSettingSeesTheWelcomeAndItsButtonGoesOnToTheSignIn() {
        // Written before launch, walletWelcome=true makes the wallet entry start the welcome page
        // instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0).edit().putBoolean("walletWelcome", true).commit()
        val chooser = chooser(null)
        val (welcomeIntent, welcome) = walletEntry(chooser)
        assertEquals("com.torlanix.base.router.args.WalletWelcomeActivity", welcomeIntent.component!!.className)
        assertEquals("wallet-redirect://Manage", welcomeIntent.getStringExtra("redirectUrl"))
        StartRunner.screenshot(File("target/screens/host-wallet-welcome.png"), welcome)
        StartRunner.tap("Get started")
        // Get started finishes the welcome, and once its result comes back the chooser starts the
        // sign-in with the same Manage redirect.
        shadowOf(chooser).receiveResult(welcomeIntent, shadowOf(welcome).resultCode, shadowOf(welcome).resultIntent)
        StartRunner.settle(1500)
        val (loginIntent, _) = opened(chooser)
        assertEquals("com.torlanix.module.login.LoginMainActivity", loginIntent.component!!.className)
        assertEquals("wallet-redirect://Manage", loginIntent.getStringExtra("loginIntoUrl"))
    }

    @Test
    fun couponListReopensTheWalletPageAndDuplicatedLoginSignsOut() {
        val chooser = chooser("amy")
        val (intent, wallet) = walletEntry(chooser)
        // A Coupon redirect makes the chooser open the collected coupon list for a result; once
        // that list returns OK with no data, the chooser reopens the wallet at pay-offline, which
        // is taken from exitPage=PayOffline.
        finish(chooser, intent, wallet, "Redirect", "wallet-sdk-result://Coupon?exitPage=PayOffline")
        val coupons = shadowOf(chooser).nextStartedActivityForResult.intent
        assertEquals("CollectedCouponList", coupons.getStringExtra("couponType"))
        shadowOf(chooser).receiveResult(coupons, Activity.RESULT_OK, null)
        StartRunner.settle(1500)
        val (again, payOffline) = opened(chooser)
        assertEquals("pay-offline", again.getStringExtra("walletLanding"))

        // DuplicatedLogin carries no URL; the chooser sets the account id to empty and starts the
        // sign-in.
        finish(chooser, again, payOffline, "DuplicatedLogin")
        assertEquals("", shop.ShopSettings.getAccountId())
        assertEquals("com.torlanix.module.login.LoginMainActivity", shadowOf(chooser).nextStartedActivity.component!!.className)
    }

    @Test
    fun walletOffShowsTheSheetAndStartsNoWallet() {
        // With walletEnabled false, the tap shows a notice dialog and starts nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0).edit().putBoolean("walletEnabled", false).commit()
        val chooser = chooser("amy")
        StartRunner.tap("Wallet")
        StartRunner.settle(500)
        assertTrue(shown().toString(), shown().contains("The wallet is not available."))
        val sheet = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button closes the sheet, and afterwards no start-for-result is left on the
        // chooser.
        sheet.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StartRunner.settle(500)
        assertTrue(!sheet.isShowing)
        assertEquals(null, shadowOf(chooser).nextStartedActivityForResult)
    }

    @Test
    fun walletLinkOpensTheWalletAtItsPage() {
        signIn("amy")
        val context = RuntimeEnvironment.getApplication()
        // The chooser is built directly so that the wallet-sdk link can be the intent's data; the
        // link's host, pay-offline, becomes walletLanding.
        val chooser = Robolectric.buildActivity(CouponStoreChooseActivity::class.java, Intent(context, CouponStoreChooseActivity::class.java)
            .putExtras(CouponStoreChooseActivityArg("app", 101).toBundle()).setData(Uri.parse("wallet-sdk://pay-offline"))).setup().get()
        StartRunner.settle(1500)
        val intent = shadowOf(chooser).nextStartedActivityForResult.intent
        assertEquals("pay-offline", intent.getStringExtra("walletLanding"))
        assertEquals("mp-active-cards", intent.getStringExtra("walletMultiPass"))
    }

    @Test
    fun testMenuOpensTheWalletAtThePageItNames() {
        val chooser = chooser("amy")
        // A long press on the wallet entry shows a test menu whose items name wallet pages and
        // options.
        StartRunner.tap("hold:Wallet")
        StartRunner.screenshot(File("target/screens/host-wallet-test-menu.png"), chooser)
        assertTrue(shown().toString(), shown().containsAll(listOf("管理", "支付條碼", "檢查", "設定", "Verify", "Welcome")))
        StartRunner.tap("設定")
        StartRunner.settle(1500)
        val intent = shadowOf(chooser).nextStartedActivityForResult.intent
        assertEquals("settings", intent.getStringExtra("walletLanding"))
        assertTrue(intent.getBooleanExtra("shouldWalletVerify", false))
        // The default of true means this passes only if the extra was actually put as false.
        assertEquals(false, intent.getBooleanExtra("shouldWalletWelcome", true))
    }
}

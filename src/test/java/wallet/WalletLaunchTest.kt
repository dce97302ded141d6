package wallet

import android.app.Activity
import android.content.Intent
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
import java.io.File

/** H1: the coupon chooser's wallet entry opens the wallet through the host's launcher and handles its result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletLaunchTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    private fun signIn(account: String?) = RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", 0)
        .edit().putString("accountId", account).commit()

    private fun chooser() = StartRunner.launch("CouponStoreChooseActivity", mapOf("appChannelId" to "app", "couponId" to "101"))
        .also { StartRunner.settle(1500) } as CouponStoreChooseActivity

    /** Opens the activity that [host] started for a result, as the device would. */
    private fun opened(host: Activity): Pair<Intent, Activity> {
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        val cls = Class.forName(intent.component!!.className)
        @Suppress("UNCHECKED_CAST")
        return intent to Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get().also { StartRunner.settle(2000) }
    }

    @Test
    fun signedInMemberGetsTheWalletAndARedirectOpensTheHostPage() {
        signIn("amy")
        val chooser = chooser()
        StartRunner.tap("Wallet")
        StartRunner.settle(1500)
        val (intent, wallet) = opened(chooser)
        assertEquals("mp-active-cards", intent.getStringExtra("walletMultiPass"))
        assertEquals("manage", intent.getStringExtra("walletLanding"))
        assertTrue((wallet as WalletActivity).page() is ManageFragment)
        assertTrue(shown().toString(), shown().contains("NT$ 1,200"))
        StartRunner.screenshot(File("target/screens/host-wallet-manage.png"), wallet)

        // the wallet asks the host to open the member cards
        wallet.setResult(Activity.RESULT_OK, Intent().putExtra("walletResultCode", "Redirect").putExtra("walletRedirectUrl", "wallet-sdk-result://MemberCards"))
        wallet.finish()
        shadowOf(chooser).receiveResult(intent, Activity.RESULT_OK, shadowOf(wallet).resultIntent)
        val next = shadowOf(chooser).nextStartedActivity
        assertEquals("com.torlanix.base.router.args.MemberCardManagerActivity", next.component!!.className)
        assertEquals(StartRunner.shopServer.shopId(), next.getIntExtra("shopId", 0))
    }
}

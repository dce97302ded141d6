package com.garravio.sdk.wallet

import app.wallet.ui.IdRes
import host.StartRunner
import host.StartRunner.Companion.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** W14: manage the credit cards: set the default one, delete one with a grant. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletCardsTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    @Suppress("UNCHECKED_CAST")
    private fun cards() = (StartRunner.walletServer.user("mp-active-cards")["paymentMethods"] as List<Map<String, Any?>>)
        .filter { it["payType"] == "CreditCard" }

    @Test
    fun cardsAreSetDefaultAndDeleted() {
        val activity = StartRunner.launch("WalletActivity", mapOf("walletMultiPass" to "mp-active-cards", "walletLanding" to "manage"))
            .also { StartRunner.settle(2500) } as WalletActivity
        tap("Manage")
        StartRunner.settle(1500)
        assertTrue(activity.supportFragmentManager.findFragmentById(IdRes.content_fragment) is CreditCardManageFragment)
        StartRunner.screenshot(java.io.File("target/screens/cards.png"), activity)
        tap("Set as default")
        assertEquals(true, cards().single { (it["payTypeData"] as Map<*, *>)["lastFour"] == "5678" }["isDefault"])
        tap("Delete")
        tap("Delete")
        "135790".forEach { tap(it.toString()) }
        StartRunner.settle(1500)
        assertEquals(1, cards().size)
    }
}

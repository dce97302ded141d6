package com.garravio.sdk.wallet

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
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "manage", settleMs = 2500)
        tap("Manage")
        StartRunner.settle(1500)
        assertTrue(activity.page() is CreditCardManageFragment)
        activity.save("cards")
        tap("Set as default")
        assertEquals(true, cards().single { (it["payTypeData"] as Map<*, *>)["lastFour"] == "5678" }["isDefault"])
        tap("Delete")
        tap("Delete")
        keys("135790")
        StartRunner.settle(1500)
        assertEquals(1, cards().size)
    }
}

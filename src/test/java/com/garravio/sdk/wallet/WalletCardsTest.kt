/*
 * Tests the wallet's credit card management against the cards stored for each user on
 * StartRunner.walletServer: setting a default, deleting one, adding one through a provider's card
 * form, and turning on instalments. Each test starts WalletActivity on the manage landing, opens
 * Manage and settles before acting. Results are checked both on screen and in the server's
 * paymentMethods list. Windows are counted to tell when a confirmation dialog is open or closed.
 */
package com.garravio.sdk.wallet

import android.webkit.WebView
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

/** W14: manage the credit cards; W15: add one through the card form (a refused one says why); W16: turn on its instalments. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WalletCardsTest {

    @Before
    fun standIns() = StartRunner.startStandIns()

    /**
     * Keeps only this user's payment methods whose payType is CreditCard. If paymentMethods is
     * missing, the cast of null fails instead of giving an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun cards(user: String = "mp-active-cards") = (StartRunner.walletServer.user(user)["paymentMethods"] as List<Map<String, Any?>>)
        .filter { it["payType"] == "CreditCard" }

    @Test
    fun cardsAreSetDefaultAndDeleted() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "manage", settleMs = 2500)
        tap("Manage")
        StartRunner.settle(1500)
        assertTrue(activity.page() is CreditCardManageFragment)
        activity.save("cards")
        tap("Set as default")
        // The card whose last four digits are 5678 becomes the default on the server.
        assertEquals(true, cards().single { (it["payTypeData"] as Map<*, *>)["lastFour"] == "5678" }["isDefault"])
        tap("Delete")
        // Cancel leaves only the activity's own window, so the dialog is closed and nothing is
        // deleted.
        tap("Cancel")
        assertEquals(shown().toString(), 1, StartRunner.windows().size) // cancelling closes it
        tap("Delete")
        // The second Delete confirms. The dialog closes before the passcode is asked, and the
        // passcode then leaves one card on the server.
        tap("Delete")
        assertEquals(shown().toString(), 1, StartRunner.windows().size) // closed for the passcode
        keys("135790")
        StartRunner.settle(1500)
        assertEquals(1, cards().size)
        tap("Delete")
        activity.recreate() // as the device turns: the confirmation, its texts and listeners lost, closes
        StartRunner.settle(1500)
        assertEquals(shown().toString(), 1, StartRunner.windows().size)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun cardAddedThroughAProvidersFormIsListed() {
        // The extra provider is added to the server's settings before the wallet starts, so its
        // button appears on the manage page.
        val setting = StartRunner.walletServer.settings()["paymentMethodSetting"] as MutableMap<String, Any?>
        setting["extraCardBindProviders"] = listOf(mapOf("buttonDisplayedName" to "Lotus Pay", "provider" to "LotusPay", "payType" to "CreditCard"))
        val activity = startWallet("walletMultiPass" to "mp-no-cards", "walletLanding" to "manage", settleMs = 2500)
        tap("Manage")
        StartRunner.settle(1500)
        tap("Lotus Pay")
        val web = activity.findViewById<WebView>(IdRes.webview)
        // Returning true means the web view does not load a page outside its own bridge.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, StartRunner.request("https://elsewhere.example/"))) // not loaded beside the bridge
        (activity.page() as CardFormFragment).submitForm("cardNumber" to "5412 7512 3456 7899", "expiry" to "12/29", "cvc" to "123")
        // The form refuses the first number and shows why. Confirm closes the message, and the
        // provider's form is opened again for the second number.
        assertTrue(shown().toString(), "The card number is not valid." in shown())
        tap("Confirm")
        tap("Lotus Pay")
        (activity.page() as CardFormFragment).submitForm("cardNumber" to "5412 7512 3456 7898", "expiry" to "12/29", "cvc" to "123")
        // An accepted card returns to the manage page, which lists it masked with its bank and an
        // Instalments entry.
        assertTrue(activity.page() is CreditCardManageFragment)
        activity.save("card-added")
        assertTrue(shown().containsAll(listOf("Lotus Demo Commercial Bank", "5412 75** **** 7898", "Instalments", "Add credit card")))
        // The server records the provider that added the card.
        assertEquals("LotusPay", (cards("mp-no-cards").single()["payTypeData"] as Map<*, *>)["provider"])
    }

    @Test
    fun instalmentApplicationTurnsOnTheCardsPlan() {
        val activity = startWallet("walletMultiPass" to "mp-active-cards", "walletLanding" to "manage", settleMs = 2500)
        tap("Manage")
        StartRunner.settle(1500)
        tap("Instalments")
        assertTrue(activity.page() is OpenInstalmentFragment)
        activity.save("instalment")
        // The form is submitted with no fields, and the wallet returns to the manage page.
        tap("Turn on")
        (activity.page() as CardFormFragment).submitForm()
        assertTrue(activity.page() is CreditCardManageFragment)
        val visa = cards().first()
        // The first card can no longer apply and now has an instalment plan, so the Instalments
        // entry is gone from the screen.
        assertEquals(listOf(false, true), listOf((visa["payTypeData"] as Map<*, *>)["canApplyForInstalmentPlan"], visa["instalmentPlan"]))
        assertTrue("Instalments" !in shown())
    }
}

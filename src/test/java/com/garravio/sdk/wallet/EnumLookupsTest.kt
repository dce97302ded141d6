/*
 * Checks how the wallet's enum lookups match text without regard to case, and what each one
 * returns for null or unknown input.
 */
package com.garravio.sdk.wallet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fallbacks of the wallet's enum lookups. */
@RunWith(RobolectricTestRunner::class)
class EnumLookupsTest {

    @Test
    fun lookupsIgnoreCaseAndFallBack() {
        assertEquals(WalletStatus.Restricted, WalletStatus.fromValue("restricted"))
        // Null does not give null here: the status lookup falls back to Abandoned.
        assertEquals(WalletStatus.Abandoned, WalletStatus.fromValue(null))
        assertEquals(WalletResultCode.UserActive, WalletResultCode.fromName("useractive"))
        // An unknown name falls back to SystemError.
        assertEquals(WalletResultCode.SystemError, WalletResultCode.fromName("Unknown"))
        assertEquals(CurrencyUnit.TWD, CurrencyUnit.fromCode("usd"))
        // Unlike the status and result lookups, the card brand lookup returns null for a brand it
        // does not know.
        assertNull(CardBrand.fromValue("Amex"))
        assertEquals(PaymentMethodType.CreditCard, PaymentMethodType.fromValue("CREDITCARD"))
    }

    @Test
    fun exitPageFromRouteAndUri() {
        assertEquals(ExitPage.PayOffline, ExitPage.fromRoute("Pay-Offline"))
        assertEquals(ExitPage.Manage, ExitPage.fromUri("wallet-sdk://manage"))
        // fromUri also reads the target query parameter of an https WalletRelay URL, and returns
        // null for other https pages.
        assertEquals(ExitPage.Settings, ExitPage.fromUri("https://shop.example/WalletRelay?target=settings"))
        assertNull(ExitPage.fromUri("https://shop.example/cart"))
    }
}

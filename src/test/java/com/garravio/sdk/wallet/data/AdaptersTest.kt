/*
 * Parses JSON with the SDK's shared Moshi instance and checks the wire rules its adapters follow.
 * Payment type data, error data, transaction data, recommendation data, trigger data and bundle
 * details are each chosen by a sibling type field, matched regardless of case in some places and
 * exactly in others. Missing fields take defaults, unknown types fall back to marker objects, and
 * a User keeps its bundles when written out and read back. parse is the single entry point for
 * every test.
 */
package com.garravio.sdk.wallet.data

import app.wallet.ui.WalletJson
import app.wallet.ui.WalletMarkerIc
import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CreditCardTransactionTypeData
import com.garravio.sdk.wallet.ErrorBody
import com.garravio.sdk.wallet.MembershipCardBundleData
import com.garravio.sdk.wallet.PasscodeEnterErrorData
import com.garravio.sdk.wallet.PaymentMethod
import com.garravio.sdk.wallet.PaymentMethodData
import com.garravio.sdk.wallet.PaymentMethodSetting
import com.garravio.sdk.wallet.PaymentRecommendation
import com.garravio.sdk.wallet.RecommendationsData
import com.garravio.sdk.wallet.StoredValuePayTypeData
import com.garravio.sdk.wallet.StoredValuesSettings
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.TransactionResponse
import com.garravio.sdk.wallet.TransactionType
import com.garravio.sdk.wallet.TriggerAppTokenData
import com.garravio.sdk.wallet.TriggerPayload
import com.garravio.sdk.wallet.User
import model.EmptyBundleDetail
import model.EmptyErrorData
import model.EmptyPayTypeData
import model.EmptyTransactionTypeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The wire rules of the wallet's Moshi adapters, read through the SDK's own Moshi (WalletJson). */
class AdaptersTest {

    /**
     * The reified T lets each call name its target class, and the !! fails the test when an
     * adapter returns null.
     */
    private inline fun <reified T> parse(json: String): T = WalletJson.moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun paymentMethodTypedByPayType() {
        val card = parse<PaymentMethod>(
            """{"uuid":"m1","payType":"creditcard","isDefault":"true","payTypeData":{"lastFour":"4242","cardBrand":"Visa"},
               "connections":[{"type":"MembershipCard","id":"A1"}]}"""
        )
        // payType is matched regardless of case here, since creditcard still gets the card data.
        assertEquals("4242", (card.payTypeData as CreditCardPayTypeData).lastFour)
        assertEquals(false, card.isDefault) // only a JSON boolean counts
        assertEquals("A1", card.connections.single().id)
        val stored = parse<PaymentMethod>("""{"uuid":"s1","payType":"StoredValue","payTypeData":{"balance":300}}""")
        assertEquals(300, (stored.payTypeData as StoredValuePayTypeData).balance)
        // A missing account is read as an empty string rather than null.
        assertEquals("", (stored.payTypeData as StoredValuePayTypeData).account)
        // An unknown payType gets the shared EmptyPayTypeData object, checked by identity.
        assertSame(EmptyPayTypeData, parse<PaymentMethod>("""{"uuid":"x","payType":"Cash"}""").payTypeData)
        // a connections value that isn't a list drops every field read so far
        assertEquals(PaymentMethod(), parse<PaymentMethod>("""{"uuid":"m1","payType":"CreditCard","connections":3}"""))
    }

    @Test
    fun errorBodyDataOnlyForPasscodeErrors() {
        val incorrect = parse<ErrorBody>(
            """{"errorCode":"UserPasscodeIncorrect","message":"m","data":{"retryLimit":5,"attemptsCount":2}}"""
        )
        // Only UserPasscodeIncorrect carries typed data. The next line shows this match is
        // case-sensitive, because a lowercase code falls back to EmptyErrorData.
        assertEquals(PasscodeEnterErrorData(retryLimit = 5, attemptsCount = 2), incorrect.data)
        assertSame(EmptyErrorData, parse<ErrorBody>("""{"errorCode":"userPasscodeIncorrect","data":{"retryLimit":5}}""").data)
        val broken = parse<ErrorBody>("""{"errorCode":"PasscodeRestricted","data":{"retryLimit":"many"}}""")
        // Passcode data that fails to read turns the whole body into a SystemError instead of
        // throwing.
        assertEquals("SystemError", broken.errorCode)
    }

    @Test
    fun transactionAmountAndChannelData() {
        val online = parse<TransactionResponse>(
            """{"status":"Success","amount":250.0,"payType":"CreditCard","payTypeData":{"lastFour":"1111"},
               "channel":"online","transactionTypeData":{"issuer":"Bank"}}"""
        )
        // The decimal 250.0 is read as the integer 250, and a missing amount reads as 0.
        assertEquals(250, online.amount)
        assertEquals("Bank", (online.transactionTypeData as CreditCardTransactionTypeData).issuer)
        // channel keeps its case as sent.
        assertEquals("online", online.channel)
        val offline = parse<TransactionResponse>("""{"status":"Pending","channel":"Offline"}""")
        assertEquals(0, offline.amount)
        assertSame(EmptyTransactionTypeData, offline.transactionTypeData)
    }

    @Test
    fun recommendationByTransactionType() {
        val payment = parse<RecommendationsData>("""{"transactionType":"payment","data":{"payType":"StoredValue"}}""")
        assertEquals(TransactionType.Payment, payment.transactionType)
        assertEquals("StoredValue", (payment.data as PaymentRecommendation).payType)
        val unknown = parse<RecommendationsData>("""{"transactionType":"Refund","data":{}}""")
        // An unlisted transactionType reads as null, and its data becomes the WalletMarkerIc
        // singleton.
        assertNull(unknown.transactionType)
        assertSame(WalletMarkerIc.instance, unknown.data)
    }

    @Test
    fun settingsWithoutTheirListsHash() {
        val parsed = setOf(parse<PaymentMethodSetting>("{}"), parse<StoredValuesSettings>("{}"), parse<PaymentMethodData>("{}"))
        // Comparing through sets uses hashCode as well as equals, so objects parsed from empty
        // JSON must hash like the default-constructed ones, lists included.
        assertEquals(parsed, setOf(PaymentMethodSetting(), StoredValuesSettings(), PaymentMethodData()))
    }

    @Test
    fun triggerPayloadByEventType() {
        val update = parse<TriggerPayload>("""{"eventType":"UpdateToken","data":{"accessToken":"t2"}}""")
        assertEquals("t2", (update.data as TriggerAppTokenData).accessToken)
        // An event type with no data class keeps its eventType and drops its data to null.
        assertEquals(TriggerPayload("Back", null), parse<TriggerPayload>("""{"eventType":"Back","data":{"x":1}}"""))
    }

    @Test
    fun userBundlesAndFieldDefaults() {
        val user = parse<User>(
            """{"uuid":"u1","status":"Active","token":"fresh","bundles":[
               {"type":"membershipcard","value":"M-1","details":{"title":"Gold","isDefault":true}},
               {"type":"Coupon","value":"C-1","details":{"title":"x"}}]}"""
        )
        assertEquals("Active", user.status)
        assertEquals("fresh", user.token)
        // The lowercase membershipcard type still selects MembershipCardBundleData, and a missing
        // imageUrl defaults to empty.
        val card = user.bundles!![0].data as MembershipCardBundleData
        assertEquals("Gold", card.title)
        assertEquals(true, card.isDefault)
        assertEquals("", card.imageUrl)
        assertSame(EmptyBundleDetail, user.bundles!![1].data)
        // the user as the wallet screen saves it: a member card keeps its details, one without details is written too
        val saved = parse<User>(WalletJson.moshi.adapter(User::class.java).toJson(parse<User>(
            """{"uuid":"u1","bundles":[{"type":"MemberShipCard","value":"M-1","details":{"title":"Gold"}},{"type":"MemberShipCard","value":"M-2"}]}""")))
        // In the round trip, toJson followed by parse keeps the member card's title and also the
        // bundle that has no details.
        assertEquals("Gold", (saved.bundles!![0].data as MembershipCardBundleData).title)
        assertEquals("M-2", saved.bundles!![1].value)
        val theme = parse<ThemeData>("""{"walletName":"Pay","logo":"https://l/x.png","color":{"primaryColor":"#000000"}}""")
        assertEquals("Pay", theme.walletName)
        assertEquals("https://l/x.png", theme.logoUrl)
        assertEquals("#000000", theme.color.primaryColor)
        // A color missing from the JSON takes its default highlight value.
        assertEquals("#ff5353", theme.color.highlightColor)
    }
}

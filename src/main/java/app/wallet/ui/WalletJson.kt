/*
 * Builds the single Moshi instance that WalletApi hands to Retrofit's converter for the wallet
 * server's JSON. Kotlin creates it on the object's first access, and every caller shares it.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.data.bundles.UserBundlesAdapter
import com.garravio.sdk.wallet.data.errorbody.ErrorBodyAdapter
import com.garravio.sdk.wallet.data.jsi.TriggerPayloadAdapter
import com.garravio.sdk.wallet.data.paytype.PayResponseAdapter
import com.garravio.sdk.wallet.data.paytype.PayTypeDataAdapter
import com.garravio.sdk.wallet.data.paytype.TransactionResponseAdapter
import com.garravio.sdk.wallet.data.recommend.RecommendationAdapter
import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory

/**
 * The Moshi that reads and writes the wallet server's JSON, with the wallet's own adapters.
 */
object WalletJson {
    /**
     * Moshi checks adapters in the order they were added. The wallet's specific adapters therefore
     * take precedence over the general JsonAdapterFactory registered last.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(UserBundlesAdapter())
        .add(PayTypeDataAdapter())
        .add(ErrorBodyAdapter())
        .add(TransactionResponseAdapter())
        .add(PayResponseAdapter())
        .add(RecommendationAdapter())
        .add(TriggerPayloadAdapter())
        .add(JsonAdapterFactory())
        .build()
}

/*
 * Turns the product page's arguments into a Bundle and back; toBundle and fromBundle use the same
 * keys, one per field, so a round trip keeps every value.
 */
package com.torlanix.base.router.args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The product page's input, put in its intent's extras by the host's router (toBundle). */
data class ProductPageActivityArgs(
    val salePageId: Int,
    val isShoppingCart: Boolean = false,
    val searchKeyword: String? = null,
    val salePageCode: String? = null,
    val salePageKind: Int = 0,
) : NavArgs {

    fun toBundle() = Bundle().apply {
        putInt("salePageId", salePageId)
        putBoolean("isShoppingCart", isShoppingCart)
        putString("searchKeyword", searchKeyword)
        putString("salePageCode", salePageCode)
        putInt("salePageKind", salePageKind)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ProductPageActivityArgs(
            bundle.getInt("salePageId"), bundle.getBoolean("isShoppingCart"), bundle.getString("searchKeyword"),
            bundle.getString("salePageCode"), bundle.getInt("salePageKind"),
        )
    }
}

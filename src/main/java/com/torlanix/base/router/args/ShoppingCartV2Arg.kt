package com.torlanix.base.router.args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The cart screen's input, put in its intent's extras by the host's router (toBundle): the cart page's URL, empty for the default. */
data class ShoppingCartV2Arg(val url: String = "") : NavArgs {

    fun toBundle() = Bundle().apply { putString("url", url) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ShoppingCartV2Arg(bundle.getString("url").orEmpty())
    }
}

/*
 * Theme response carrying app and wallet names, a logo URL, colours and icons. Each field defaults
 * to an empty string or a new default WalletColor or WalletIcon. The @JvmField vals let Java read
 * them as plain fields. equals, hashCode and toString cover the same five fields and ignore
 * BaseResponse state.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

class ThemeData : BaseResponse() {
    @JvmField
    @Json(name = "appName")
    val appName: String = ""

    @JvmField
    @Json(name = "walletName")
    val walletName: String = ""

    @JvmField
    @Json(name = "logo")
    val logoUrl: String = ""

    @JvmField
    @Json(name = "color")
    val color: WalletColor = WalletColor()

    @JvmField
    @Json(name = "icon")
    val icon: WalletIcon = WalletIcon()

    override fun hashCode(): Int {
        // Fields are combined in the same order that equals compares them, using the 31
        // multiplier, so equal themes hash alike.
        var result = appName.hashCode()
        result = 31 * result + walletName.hashCode()
        result = 31 * result + logoUrl.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "ThemeData(appName=$appName, walletName=$walletName, logoUrl=$logoUrl, color=$color, icon=$icon)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeData) return false
        if (appName != other.appName) return false
        if (walletName != other.walletName) return false
        if (logoUrl != other.logoUrl) return false
        if (color != other.color) return false
        if (icon != other.icon) return false
        return true
    }
}

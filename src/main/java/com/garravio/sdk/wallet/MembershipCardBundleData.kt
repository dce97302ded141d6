/*
 * A BundlePayload for a membership card, carrying a title, an image URL and two flags from JSON.
 * equals compares all four fields in declaration order and stops at the first mismatch. hashCode
 * folds in the same four fields with multiplier 31, so it stays consistent with equals.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import wallet.BundlePayload

class MembershipCardBundleData : BundlePayload {

    @Json(name = "title")
    val title: String = ""

    @Json(name = "imageUrl")
    val imageUrl: String = ""

    @Json(name = "isDefault")
    val isDefault: Boolean = false

    @Json(name = "isOnlineIssued")
    val isOnlineIssued: Boolean = false

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + imageUrl.hashCode()
        // Booleans fold in as 1 or 0. For example, isDefault true and isOnlineIssued false add 1
        // at this step, then 0 at the next, giving (h*31+1)*31+0, where h is the running hash
        // after imageUrl.
        result = result * 31 + if (isDefault) 1 else 0
        return result * 31 + if (isOnlineIssued) 1 else 0
    }

    override fun toString(): String {
        return "MembershipCardBundleData(title=${this.title}, imageUrl=${this.imageUrl}, isDefault=${this.isDefault}, isOnlineIssued=${this.isOnlineIssued})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is MembershipCardBundleData) {
            return false
        } else {
            if (title != other.title) {
                return false
            } else if (imageUrl != other.imageUrl) {
                return false
            } else if (isDefault != other.isDefault) {
                return false
            } else return isOnlineIssued == other.isOnlineIssued
        }
    }
}

/*
 * A BaseResponse subclass for a user: a uuid from the constructor, plus a profile, a status and a
 * list of BundleData, each starting as null. equals checks uuid, profile, status, then bundles.
 * State inherited from BaseResponse plays no part in equals or hashCode.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.BaseResponse

class User(
    @Json(name = "uuid")
    val uuid: String = ""
) : BaseResponse() {
    @Json(name = "profile")
    val profile: PhoneProfile? = null

    @Json(name = "status")
    val status: String? = null

    @Json(name = "bundles")
    val bundles: List<BundleData>? = null

    override fun toString(): String {
        return "User(uuid=${this.uuid}, profile=${this.profile}, status=${this.status}, bundles=${this.bundles})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is User) {
            return false
        } else {
            if (uuid != other.uuid) {
                return false
            } else if (profile != other.profile) {
                return false
            } else if (status != other.status) {
                return false
            } else return bundles == other.bundles
        }
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = result * 31 + (if (profile != null) profile.hashCode() else 0)
        result = result * 31 + (if (status != null) status.hashCode() else 0)
        // Bundles hash as a list, so each BundleData's hashCode feeds in by position. Reordering
        // the same bundles generally changes the result, and equals also treats reordered lists as
        // different.
        result = result * 31 + if (bundles != null) bundles.hashCode() else 0
        return result
    }
}

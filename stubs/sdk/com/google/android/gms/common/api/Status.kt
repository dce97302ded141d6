/* Stand-in for Google Play services' Status (play-services-basement): an error's message. */
package com.google.android.gms.common.api

class Status(val statusMessage: String?) {
    companion object {
        const val EXTRA_MESSAGE = "com.google.android.gms.common.api.Status.message"
    }
}

package app.wallet.ui

import com.squareup.moshi.Json

/**
 * Base of every wallet response: a reply may carry a refreshed access token and a message to show.
 */
abstract class BaseResponse {
    @Json(name = "token")
    var token: String? = null

    @Json(name = "message")
    var message: String? = null
}

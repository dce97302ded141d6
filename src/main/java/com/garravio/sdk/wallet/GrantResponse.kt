/*
 * Base response that carries an optional grant under the "grant" key.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

data class GrantResponse(
    @Json(name = "grant")
    val grant: GrantData? = null,
) : BaseResponse()

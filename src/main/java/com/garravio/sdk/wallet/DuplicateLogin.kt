/*
 * Moshi-mapped body whose single field, multipassToken, is null when absent.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class DuplicateLogin(
  @Json(name = "multipassToken") val multipassToken: String? = null
)

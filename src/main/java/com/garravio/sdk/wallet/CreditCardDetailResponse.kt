/*
 * Moshi-mapped response holding a payment type and its credit card details.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.BaseResponse

data class CreditCardDetailResponse(
  @Json(name = "payType")
  var payType: String,
  @Json(name = "details")
  var details: CreditCardDetail
) : BaseResponse()

/*
 * Moshi-mapped passcode error details; both counts are nullable and default to null.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.WalletTag

data class PasscodeEnterErrorData(
    @Json(name = "retryLimit") val retryLimit: Int? = null,
    @Json(name = "attemptsCount") val attemptsCount: Int? = null
) : WalletTag

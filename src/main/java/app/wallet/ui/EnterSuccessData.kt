/*
 * Pairs the entered passcode with grant data that may be absent.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.GrantData

internal data class EnterSuccessData(val grant: GrantData?, val passcode: String)

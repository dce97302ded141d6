/*
 * Always fails by throwing the view model's ApiServer error built with code "008".
 */
package app.brivanor

import errorcode.ErrorCode

class ShippingStatusFlowLambda(
    private val viewModel: CardEntryRequest,
) {
    suspend fun invoke() {
        throw viewModel.createException(ErrorCode.ErrorSource.ApiServer, "008")
    }
}

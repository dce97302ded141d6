/*
 * Always fails by throwing the view model's ApiServer error built with code "002", so callers
 * never get a normal return.
 */
package app.brivanor

import errorcode.ErrorCode

class VipMemberDisplaySettingsFlowLambda(
    private val viewModel: CardEntryRequest,
) {
    suspend fun invoke() {
        throw viewModel.createException(ErrorCode.ErrorSource.ApiServer, "002")
    }
}

/*
 * Marks progress, fetches settings through the repo's service inside safeApiCall, then lets
 * handleResult with SystemErrorMapper put a success into payState.
 */
package app.wallet.ui

internal class GetSettingsContinuation(
    val viewModel: CreditCardViewModel,
) {
    suspend operator fun invoke(): Unit {
        viewModel.progress.value = true
        val getSettingsResult = safeApiCall { viewModel.repo.api.service().getSettings() }
        viewModel.handleResult(getSettingsResult, SystemErrorMapper) {
            viewModel.payState.value = it
        }
    }
}

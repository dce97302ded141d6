package app.wallet.ui

class GetSettingsContinuation(
    val viewModel: WalletActivityViewModel,
) {
    suspend operator fun invoke(): Unit {
        // Progress is switched on before the settings request is sent.
        viewModel.progress.value = true
        val getSettingsResult = fetchResult(GetSettingsBlock(viewModel.repo))
        viewModel.handleResult(getSettingsResult, SystemErrorMapper) {
            viewModel.payState.value = it
        }
    }
}

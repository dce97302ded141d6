/*
 * Sets progress on, then fetches the theme via safeApiCall and passes the result with
 * SystemErrorMapper and ThemeCallback to handleResult.
 */
package app.wallet.ui

internal class ThemeLoadCoroutine(
    private val viewModel: CreditCardViewModel,
) {

    suspend operator fun invoke() : Unit {
        viewModel.progress.value = true
        val repo = viewModel.repo
        viewModel.handleResult(
            safeApiCall {
                repo.api.service().getTheme()
            },
            SystemErrorMapper,
            ThemeCallback(viewModel)
        )
    }
}

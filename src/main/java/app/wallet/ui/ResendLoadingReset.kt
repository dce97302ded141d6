/*
 * Clears the view model's verifyLoading flag and is passed as the resend onComplete callback.
 */
package app.wallet.ui

internal class ResendLoadingReset(
    private val viewModel: VerifyCodeViewModel<*, *>
) : () -> Unit {
    override fun invoke() {
        viewModel.verifyLoading.value = false
    }
}

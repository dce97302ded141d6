/*
 * Coroutine body that fetches payment info through the view model's repo. It posts the built items
 * only when the return code is API0001, so a null response or any other code posts nothing. Errors
 * are reported only when showError is set; otherwise they are dropped.
 */
package payment.declaration

import api.ApiReturnCode
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope

internal class FetchPaymentDeclarationDataLambda(
    private val showError: Boolean,
    private val viewModel: OfflinePaymentDeclarationViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = viewModel.repo.getPaymentInfo()
            response?.let {
                if (it.returnCode == ApiReturnCode.API0001.toString()) {
                    viewModel._paymentList.postValue(viewModel.buildDeclarationItems(it.data))
                }
            }
        } catch (e: Throwable) {
            if (showError) {
                CrashReporter.report(e)
            }
        } finally {
            // This runs after success, no-op and failure alike, so the loading flag set by fetch
            // is always cleared.
            viewModel._loading.postValue(false)
        }
    }
}

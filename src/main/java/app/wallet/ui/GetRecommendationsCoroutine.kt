/*
 * Fetches payment recommendations for the view model's user and passes the outcome to the view
 * model's handleResult with four callbacks. On success the loading flag is cleared and, if the
 * recommendation names a payment method type, that type's methods are loaded with no selection. A
 * failure response sets a temporary or fatal payment status depending on its error code, an
 * exception always sets a fatal one, and the completion callback clears loading.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ErrorState
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.PaymentRecommendation
import com.garravio.sdk.wallet.RecommendationsData
import com.garravio.sdk.wallet.ResultCode

class GetRecommendationsCoroutine(
    private val viewModel: PayOfflineViewModel
) {
    suspend fun run() {
        val result = safeApiCall {
            viewModel.repo.api.service().getRecommendations(viewModel.accessToken, viewModel.user.uuid, "payment", null)
        }
        viewModel.handleResult(
            result,
            onFail = RecommendationsFailureHandler(
                viewModel
            ),
            onError = RecommendationsExceptionHandler(
                viewModel
            ),
            onComplete = ClearLoadingCallback(
                viewModel
            ),
            onSuccess = RecommendationsResultCoroutine(viewModel)
        )
    }

    class RecommendationsResultCoroutine(
        private val viewModel: PayOfflineViewModel
    ) : suspend (RecommendationsData) -> Unit {
        override suspend fun invoke(recommendations: RecommendationsData) {
            // Loading is cleared here on success, separately from the onComplete callback.
            viewModel.mutableLoading.value = false
            // The safe cast gives null when data is some other type, and that null is passed to
            // fromValue.
            val type = PaymentMethodType.fromValue(
                (recommendations.data as? PaymentRecommendation)?.payType
            )
            // Without a recognised type the payment method list is left as it is.
            if (type != null) {
                viewModel.loadPaymentMethods(
                    type = type,
                    selectedIndex = null
                )
            }
        }
    }

    class ClearLoadingCallback(private val viewModel: PayOfflineViewModel) : () -> Unit {
        override fun invoke() {
            viewModel.mutableLoading.value = false
        }
    }

    class RecommendationsExceptionHandler(private val viewModel: PayOfflineViewModel) : (Exception) -> Unit {
        override fun invoke(ex: Exception) {
            viewModel.mutablePaymentStatus.value = ErrorState.SystemFatalError
        }
    }

    class RecommendationsFailureHandler(private val viewModel: PayOfflineViewModel) : (ErrorData) -> Unit {
        override fun invoke(
            failureType: ErrorData
        ) {
            // For example, a code that parses to TransactionTypeUnsupported yields
            // SystemTempError; every other parsed result yields SystemFatalError.
            val result = ResultCode.parse(failureType.body.errorCode)
            val errorState = when (result) {
                ResultCode.TransactionTypeUnsupported -> ErrorState.SystemTempError
                else -> ErrorState.SystemFatalError
            }
            viewModel.mutablePaymentStatus.value = errorState
        }
    }
}

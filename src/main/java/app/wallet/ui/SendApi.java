package app.wallet.ui;

import kotlin.coroutines.Continuation;

/**
 * Send is the response type that fetchCard wraps in ApiResult.
 */
public interface SendApi<Send extends BaseResponse> {
    com.garravio.sdk.wallet.DialogType getCardSession(String message);

    Object fetchCard(String paymentToken, Continuation<? super ApiResult<? extends Send>> continuation);
}

package app.wallet.ui;

import kotlin.coroutines.Continuation;

/**
 * Send is the response type that fetchCard wraps in Result.
 */
public interface SendApi<Send extends BaseResponse> {
    com.garravio.sdk.wallet.DialogType getCardSession(String message);

    Object fetchCard(String paymentToken, Continuation<? super Result<? extends Send>> continuation);
}

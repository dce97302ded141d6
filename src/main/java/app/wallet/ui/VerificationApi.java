package app.wallet.ui;

import kotlin.coroutines.Continuation;

/**
 * Resend is the response type fetchCard yields and Verify is the type verify yields, each wrapped
 * in Result.
 */
public interface VerificationApi<Resend extends BaseResponse, Verify extends BaseResponse> {
    VerifyErrorData getVerifyErrorData(String errorCode);

    ResendErrorData getCardByToken(String errorCode);

    Object fetchCard(String paymentToken, Continuation<? super Result<? extends Resend>> continuation);

    Object verify(String paymentToken, String code, Continuation<? super Result<? extends Verify>> continuation);
}

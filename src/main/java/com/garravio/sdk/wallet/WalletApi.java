/*
 * Declares the wallet's HTTP endpoints for Retrofit, which builds each request from the
 * annotations: settings, theme, login and login intents, pending payments, then per-user profile,
 * passcode, verification, grant, payment method, payment, stored value, payment code,
 * recommendation and transaction calls. Each method takes a Continuation and returns Object, the
 * shape of a Kotlin suspend function, so it is awaited from a coroutine. Results come wrapped in
 * Response, so an HTTP error status comes back as a Response to check, while network failures
 * still throw. The interface keeps no state, and per-user calls receive the token and user id on
 * every call.
 */
package com.garravio.sdk.wallet;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WalletApi {

    /**
     * Paths have no leading slash, so each one resolves against the Retrofit base URL.
     */
    @GET("settings")
    Object getSettings(Continuation<? super Response<WalletSettings>> cont);

    @POST("users/multipass-login")
    Object loginWithMultipass(@Body LoginData data, Continuation<? super Response<MultipassData>> cont);

    /**
     * confirmLoginIntent posts to this same path with the intent id appended.
     */
    @POST("login-intents")
    Object createLoginIntent(@Body DuplicateLogin data, Continuation<? super Response<LoginIntentData>> cont);

    /**
     * Retrofit drops a null query value, so a null code sends no code parameter.
     */
    @GET("pending-payments")
    Object getPendingPayments(@Query("code") String code, Continuation<? super Response<PendingPayment>> cont);

    /**
     * Retrofit throws IllegalArgumentException for a null path value, so loginIntentId must be
     * set; the value is URL-encoded into the path segment.
     */
    @POST("login-intents/{login-intent-id}")
    Object confirmLoginIntent(@Path("login-intent-id") String loginIntentId, @Body VerifyCode data,
                              Continuation<? super Response<MultipassData>> cont);

    /**
     * Retrofit omits the N1-ACCESS-TOKEN header when the token is null and throws when userUuid is
     * null; this holds for each per-user call.
     */
    @GET("users/{user-uuid}")
    Object getUser(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                   Continuation<? super Response<User>> cont);

    /**
     * Takes the same NewPasscodeData body as updateTransactionPasscode, but on a separate reset
     * path.
     */
    @PUT("users/{user-uuid}/transaction-passcodes/reset")
    Object resetTransactionPasscode(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                    @Body NewPasscodeData data, Continuation<? super Response<Unit>> cont);

    /**
     * Sends the same VerificationRequest body as requestVerification, but on the passcode route.
     */
    @POST("users/{user-uuid}/transaction-passcodes/request-verification")
    Object requestPasscodeVerification(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                       @Body VerificationRequest data, Continuation<? super Response<Unit>> cont);

    /**
     * Returns a GrantResponse, unlike verifyCode, which takes the same VerificationVerify body but
     * returns Unit.
     */
    @POST("users/{user-uuid}/transaction-passcodes/confirm-verification")
    Object confirmPasscodeVerification(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                       @Body VerificationVerify data, Continuation<? super Response<GrantResponse>> cont);

    /**
     * POST creates the passcode, while updateTransactionPasscode uses PUT on this same path.
     */
    @POST("users/{user-uuid}/transaction-passcodes")
    Object createTransactionPasscode(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                     @Body PasscodeData data, Continuation<? super Response<Unit>> cont);

    @POST("users/{user-uuid}/payment-methods")
    Object addPaymentMethod(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                            @Body AddPaymentMethodRequest data, Continuation<? super Response<PaymentResponse>> cont);

    /**
     * Returns the same GrantResponse type as confirmPasscodeVerification.
     */
    @POST("users/{user-uuid}/grant")
    Object grantAccess(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                       @Body GrantPasscodeData data, Continuation<? super Response<GrantResponse>> cont);

    /**
     * Voids with a POST to a void sub-path rather than an HTTP DELETE, and sends a GrantRequest
     * body.
     */
    @POST("users/{user-uuid}/payment-methods/{payment-method-id}/void")
    Object voidPaymentMethod(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                             @Path("payment-method-id") String paymentMethodId, @Body GrantRequest data,
                             Continuation<? super Response<Unit>> cont);

    /**
     * Here the idempotency key comes before the access token, while createStoredValue and
     * createPaymentCode take the token first. Both are Strings, so swapped arguments still compile
     * and send each value under the other header.
     */
    @POST("users/{user-uuid}/payments")
    Object createPayment(@Header("N1-IDEMPOTENCY-KEY") String idempotencyKey,
                         @Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                         @Body PayRequestData data, Continuation<? super Response<PayResponse>> cont);

    @POST("users/{user-uuid}/stored-values")
    Object createStoredValue(@Header("N1-ACCESS-TOKEN") String accessToken,
                             @Header("N1-IDEMPOTENCY-KEY") String idempotencyKey, @Path("user-uuid") String userUuid,
                             @Body CreateStoredValueRequest data, Continuation<? super Response<StoredValueResponse>> cont);

    /**
     * Carries a PayTypeRequest body along with the payment method id in the path.
     */
    @POST("users/{user-uuid}/payment-methods/{payment-method-id}/set-default")
    Object setDefaultPaymentMethod(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                   @Path("payment-method-id") String paymentMethodId, @Body PayTypeRequest data,
                                   Continuation<? super Response<Unit>> cont);

    /**
     * Sends the idempotency key header, as createPayment and createStoredValue do.
     */
    @POST("users/{user-uuid}/payment-codes")
    Object createPaymentCode(@Header("N1-ACCESS-TOKEN") String accessToken,
                             @Header("N1-IDEMPOTENCY-KEY") String idempotencyKey, @Path("user-uuid") String userUuid,
                             @Body PaymentCodeRequest data, Continuation<? super Response<TransactionData>> cont);

    /**
     * amount travels as a String query value and is dropped when null.
     */
    @GET("users/{user-uuid}/payment-methods/{payment-method-id}")
    Object getPaymentMethod(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                            @Path("payment-method-id") String paymentMethodId, @Query("amount") String amount,
                            Continuation<? super Response<CreditCardDetailResponse>> cont);

    /**
     * Any of payType, scope or amount that is null is left out of the URL; the other values are
     * sent as given.
     */
    @GET("users/{user-uuid}/payment-methods")
    Object getPaymentMethods(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                             @Query("payType") String payType, @Query("scope") String scope, @Query("amount") String amount,
                             Continuation<? super Response<PaymentMethodData>> cont);

    /**
     * Like getSettings, sends no access token.
     */
    @GET("theme")
    Object getTheme(Continuation<? super Response<ThemeData>> cont);

    @PUT("users/{user-uuid}/transaction-passcodes")
    Object updateTransactionPasscode(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                                     @Body NewPasscodeData data, Continuation<? super Response<Unit>> cont);

    /**
     * Returns Unit, so success shows only in the Response status.
     */
    @POST("users/{user-uuid}/verifications")
    Object requestVerification(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                               @Body VerificationRequest data, Continuation<? super Response<Unit>> cont);

    @POST("users/{user-uuid}/verifications/verify")
    Object verifyCode(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                      @Body VerificationVerify data, Continuation<? super Response<Unit>> cont);

    /**
     * A null transactionType or source is left out of the query string.
     */
    @GET("users/{user-uuid}/recommendations")
    Object getRecommendations(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                              @Query("transactionType") String transactionType, @Query("source") String source,
                              Continuation<? super Response<RecommendationsData>> cont);

    /**
     * idType and id both go in the query string, and a null one is dropped.
     */
    @GET("users/{user-uuid}/transactions")
    Object getTransactions(@Header("N1-ACCESS-TOKEN") String accessToken, @Path("user-uuid") String userUuid,
                           @Query("idType") String idType, @Query("id") String id,
                           Continuation<? super Response<TransactionResponse>> cont);
}

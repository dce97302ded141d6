/*
 * Three errors from sending a verification code: too many requests, not found and a system error;
 * there is no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum VerificationSendError {
    TooManyRequest,
    NotFound,
    SystemError;

    public static final Companion Companion = new Companion();

    VerificationSendError() {
    }

    public static final class Companion {
    }

    public static VerificationSendError[] allValues() {
        return new VerificationSendError[]{TooManyRequest, NotFound, SystemError};
    }
}

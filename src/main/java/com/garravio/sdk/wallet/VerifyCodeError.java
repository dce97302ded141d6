/*
 * Verification code outcomes: an incorrect or invalid code, consecutive failed login attempts, an
 * invalid operation, or a system error.
 */
package com.garravio.sdk.wallet;

public enum VerifyCodeError {
    VerifiedCodeIncorrect,
    VerifiedCodeInvalid,
    ConsecutiveLoginAttemptFail,
    InvalidOperation,
    SystemError;

    public static final Companion Companion = new Companion();

    private VerifyCodeError() {
    }

    public static final class Companion {
    }
}

/*
 * Six outcomes for passcode status checks, from user status and passcode mismatches to grant and
 * system errors.
 */
package com.garravio.sdk.wallet;

public enum PasscodeStatusError {
    UserStatusIncorrect,
    PasscodeIncorrect,
    PasscodeConfirmedIncorrect,
    PasscodeInvalid,
    GrantIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    private PasscodeStatusError() {
    }

    public static final class Companion {
    }
}

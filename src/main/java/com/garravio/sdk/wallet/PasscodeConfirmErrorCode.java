/*
 * Five errors from confirming a passcode, including an incorrect confirmation, an invalid passcode
 * and a wrong grant; the values carry no data and have no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum PasscodeConfirmErrorCode {
    UserStatusIncorrect,
    PasscodeConfirmedIncorrect,
    PasscodeInvalid,
    GrantIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    PasscodeConfirmErrorCode() {
    }

    public static final class Companion {
    }

    public static PasscodeConfirmErrorCode[] allValues() {
        return new PasscodeConfirmErrorCode[]{
                UserStatusIncorrect, PasscodeConfirmedIncorrect,
                PasscodeInvalid, GrantIncorrect, SystemError
        };
    }
}

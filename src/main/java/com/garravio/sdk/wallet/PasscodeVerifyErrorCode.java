/*
 * Four errors from verifying a passcode, with the same names in the same order as
 * PasscodeErrorCode; converting between the two goes through the constant's name.
 */
package com.garravio.sdk.wallet;

public enum PasscodeVerifyErrorCode {
    UserStatusIncorrect,
    PasscodeRestricted,
    UserPasscodeIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    PasscodeVerifyErrorCode() {
    }

    public static final class Companion {
    }

    public static PasscodeVerifyErrorCode[] allValues() {
        return new PasscodeVerifyErrorCode[]{UserStatusIncorrect, PasscodeRestricted, UserPasscodeIncorrect, SystemError};
    }
}

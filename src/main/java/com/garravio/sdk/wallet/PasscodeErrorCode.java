/*
 * Four passcode errors whose constants match PasscodeVerifyErrorCode by name and order, but the
 * two types are distinct and never compare equal.
 */
package com.garravio.sdk.wallet;

public enum PasscodeErrorCode {
    UserStatusIncorrect,
    PasscodeRestricted,
    UserPasscodeIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    PasscodeErrorCode() {
    }

    public static final class Companion {
    }

    public static PasscodeErrorCode[] allValues() {
        return new PasscodeErrorCode[]{UserStatusIncorrect, PasscodeRestricted, UserPasscodeIncorrect, SystemError};
    }
}

/*
 * Seven errors from choosing a verification channel, ranging from temporary and full restriction
 * through user status and an invalid or wrong channel or type to a system error; the values carry
 * no data and have no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum VerifyChannelErrorCode {
    VerifiedCodeTempRestricted,
    VerifiedCodeRestricted,
    UserStatusIncorrect,
    ChannelInvalid,
    ChannelIncorrect,
    TypeIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    VerifyChannelErrorCode() {
    }

    public static final class Companion {
    }

    public static VerifyChannelErrorCode[] allValues() {
        return new VerifyChannelErrorCode[]{
                VerifiedCodeTempRestricted, VerifiedCodeRestricted, UserStatusIncorrect,
                ChannelInvalid, ChannelIncorrect, TypeIncorrect, SystemError
        };
    }
}

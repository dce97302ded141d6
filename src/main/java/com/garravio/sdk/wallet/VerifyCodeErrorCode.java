/*
 * Seven errors from checking a verification code, with a lookup by name that ignores case and
 * falls back to SystemError.
 */
package com.garravio.sdk.wallet;

public enum VerifyCodeErrorCode {
    VerifiedCodeInvalid,
    VerifiedCodeIncorrect,
    UserStatusIncorrect,
    ChannelInvalid,
    ChannelIncorrect,
    TypeIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    VerifyCodeErrorCode() {
    }

    public static final class Companion {
        /**
         * Never returns null: a null, empty or unknown name gives SystemError, and
         * "verifiedcodeincorrect" gives VerifiedCodeIncorrect. The last five names also exist in
         * VerifyChannelErrorCode, but as separate constants.
         */
        public final VerifyCodeErrorCode fromName(String name) {
            VerifyCodeErrorCode found = null;
            for (VerifyCodeErrorCode code : VerifyCodeErrorCode.values()) {
                if (code.name().equalsIgnoreCase(name)) {
                    found = code;
                    break;
                }
            }
            return found != null ? found : VerifyCodeErrorCode.SystemError;
        }
    }

    public static VerifyCodeErrorCode[] allValues() {
        return new VerifyCodeErrorCode[]{
                VerifiedCodeInvalid, VerifiedCodeIncorrect, UserStatusIncorrect,
                ChannelInvalid, ChannelIncorrect, TypeIncorrect, SystemError
        };
    }
}

/*
 * Four errors from checking a verification token, with a lookup by name that ignores case.
 */
package com.garravio.sdk.wallet;

public enum VerifyTokenErrorCode {
    VerifiedCodeTempRestricted,
    VerifiedCodeRestricted,
    TokenInvalid,
    SystemError;

    public static final Companion Companion = new Companion();

    VerifyTokenErrorCode() {
    }

    public static final class Companion {
        /**
         * Falls back to SystemError and never returns null, so "TokenExpired" gives SystemError.
         * The two restriction names match VerifyChannelErrorCode, while TokenInvalid exists only
         * here.
         */
        public final VerifyTokenErrorCode fromName(String name) {
            VerifyTokenErrorCode found = null;
            for (VerifyTokenErrorCode code : VerifyTokenErrorCode.values()) {
                if (code.name().equalsIgnoreCase(name)) {
                    found = code;
                    break;
                }
            }
            return found != null ? found : VerifyTokenErrorCode.SystemError;
        }
    }

    public static VerifyTokenErrorCode[] allValues() {
        return new VerifyTokenErrorCode[]{
                VerifiedCodeTempRestricted, VerifiedCodeRestricted, TokenInvalid, SystemError
        };
    }
}

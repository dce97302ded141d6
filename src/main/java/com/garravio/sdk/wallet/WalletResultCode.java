/*
 * Lists seventeen outcomes that the wallet reports, from pay results and user activity to login
 * token problems and system errors, and maps a text name onto them.
 */
package com.garravio.sdk.wallet;

public enum WalletResultCode {
    PayResultFail,
    PayResultError,
    PayResultTimeout,
    PayResultSuccess,
    PayResultCancel,
    UserActive,
    UserNotActive,
    Success,
    Cancel,
    Redirect,
    TokenUnauthorized,
    TokenAbandoned,
    DuplicatedLogin,
    InitialFail,
    IllegalUser,
    VerificationRestricted,
    SystemError;

    public static final Companion Companion = new Companion();

    /**
     * Static shortcut to Companion.fromName.
     */
    public static WalletResultCode fromName(String name) {
        return Companion.fromName(name);
    }

    WalletResultCode() {
    }

    public static final class Companion {
        /**
         * Ignores case and falls back to SystemError for a null or unknown name, so
         * "paymentresultsuccess" gives SystemError while "payresultsuccess" gives
         * PayResultSuccess; the result is never null. The LoginTokenStatus name
         * "DuplicatedLoginDetected" also falls back here, since this enum uses DuplicatedLogin.
         */
        public final WalletResultCode fromName(String name) {
            WalletResultCode found = null;
            for (WalletResultCode code : WalletResultCode.values()) {
                if (code.name().equalsIgnoreCase(name)) {
                    found = code;
                    break;
                }
            }
            return found != null ? found : WalletResultCode.SystemError;
        }
    }

    public static WalletResultCode[] allValues() {
        return new WalletResultCode[]{
                PayResultFail, PayResultError, PayResultTimeout, PayResultSuccess,
                PayResultCancel, UserActive, UserNotActive, Success, Cancel,
                Redirect, TokenUnauthorized, TokenAbandoned, DuplicatedLogin,
                InitialFail, IllegalUser, VerificationRestricted, SystemError
        };
    }
}

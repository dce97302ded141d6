/*
 * Names three login token states and maps a text name to one of them, ignoring case.
 */
package com.garravio.sdk.wallet;

public enum LoginTokenStatus {
    TokenUnauthorized,
    TokenAbandoned,
    DuplicatedLoginDetected;

    public static final Companion Companion = new Companion();

    LoginTokenStatus() {
    }

    public static final class Companion {
        /**
         * Returns null for a null or unmatched name, so "DuplicatedLogin" gives null here, while
         * WalletResultCode has a constant with that name.
         */
        public final LoginTokenStatus fromName(String name) {
            if (name == null) return null;
            for (LoginTokenStatus status : LoginTokenStatus.values()) {
                if (status.name().equalsIgnoreCase(name)) return status;
            }
            return null;
        }
    }

    public static LoginTokenStatus[] allValues() {
        return new LoginTokenStatus[]{TokenUnauthorized, TokenAbandoned, DuplicatedLoginDetected};
    }
}

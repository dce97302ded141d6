/*
 * Bundle failure outcomes as constants; the static Companion field holds an instance of an empty
 * nested class.
 */
package com.garravio.sdk.wallet;

public enum BundleError {
    NotFound,
    WalletUserBundleNotFound,
    RevokeCoBrandCardBindFail,
    GrantIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    private BundleError() {
    }

    public static final class Companion {
    }
}

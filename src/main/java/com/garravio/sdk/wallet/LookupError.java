/*
 * Lookup outcomes, NotFound or SystemError, with an empty Companion holder.
 */
package com.garravio.sdk.wallet;

public enum LookupError {
    NotFound,
    SystemError;

    public static final Companion Companion = new Companion();

    private LookupError() {
    }

    public static final class Companion {
    }
}

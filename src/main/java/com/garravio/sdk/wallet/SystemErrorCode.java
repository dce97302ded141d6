/*
 * Single-constant enum whose only value is SystemError, with an empty Companion holder.
 */
package com.garravio.sdk.wallet;

public enum SystemErrorCode {
    SystemError;

    public static final Companion Companion = new Companion();

    private SystemErrorCode() {
    }

    public static final class Companion {
    }
}

/*
 * Holds a single value, SystemFatalError, which is a separate constant from
 * ErrorCode.SystemFatalError because it belongs to another type.
 */
package com.garravio.sdk.wallet;

public enum FatalErrorCode {
    SystemFatalError;

    public static final Companion Companion = new Companion();

    FatalErrorCode() {
    }

    public static final class Companion {
    }

    public static FatalErrorCode[] allValues() {
        return new FatalErrorCode[]{SystemFatalError};
    }
}

/*
 * Generic service outcomes: InvalidOperation, NotFound or SystemError.
 */
package com.garravio.sdk.wallet;

public enum ServiceError {
    InvalidOperation,
    NotFound,
    SystemError;

    public static final Companion Companion = new Companion();

    private ServiceError() {
    }

    public static final class Companion {
    }
}

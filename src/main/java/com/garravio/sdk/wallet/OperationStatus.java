/*
 * Four states an operation can be in: Cancel, Pending, Success or Fail; there is no lookup helper.
 */
package com.garravio.sdk.wallet;

public enum OperationStatus {
    Cancel,
    Pending,
    Success,
    Fail;

    public static final Companion Companion = new Companion();

    private OperationStatus() {
    }

    public static final class Companion {
    }
}

/*
 * Four payment states, Cancel, Pending, Success and Fail, with no data per value and no lookup by
 * name.
 */
package com.garravio.sdk.wallet;

public enum PaymentStatus {
    Cancel,
    Pending,
    Success,
    Fail;

    public static final Companion Companion = new Companion();

    PaymentStatus() {
    }

    public static final class Companion {
    }

    public static PaymentStatus[] allValues() {
        return new PaymentStatus[]{Cancel, Pending, Success, Fail};
    }
}

/*
 * Four payment result values, with Pending and PaymentSuccessful alongside Success and Fail.
 */
package com.garravio.sdk.wallet;

public enum PaymentResult {
    Success,
    Fail,
    Pending,
    PaymentSuccessful;

    public static final Companion Companion = new Companion();

    private PaymentResult() {
    }

    public static final class Companion {
    }
}

/*
 * Two transaction kinds, Payment and Deposit, with no lookup helper.
 */
package com.garravio.sdk.wallet;

public enum TransactionType {
    Payment,
    Deposit;

    public static final Companion Companion = new Companion();

    private TransactionType() {
    }

    public static final class Companion {
    }
}

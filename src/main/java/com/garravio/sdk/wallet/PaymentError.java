/*
 * Payment failure outcomes, covering pending-status results, timeouts, missing methods, grants, an
 * existing transaction, installment problems and system faults.
 */
package com.garravio.sdk.wallet;

public enum PaymentError {
    PendingStatusSuccess,
    PendingStatusFail,
    PendingStatusTimeout,
    Timeout,
    MethodNotFound,
    SystemError,
    GrantIncorrect,
    TransactionExist,
    InvalidNumberOfInstallments,
    NumberOfInstallmentsNotSupport,
    SystemFatalError;

    public static final Companion Companion = new Companion();

    private PaymentError() {
    }

    public static final class Companion {
    }
}

/*
 * Eleven errors from creating a transaction: a missing or invalid trade id, an unsupported
 * currency or pay type, a non-positive amount, an existing transaction, instalment count or amount
 * problems, a wrong grant and a system error. The values carry no data and have no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum TransactionErrorCode {
    TradeIdRequired,
    TradeIdInvalid,
    CurrencyUnsupported,
    AmountMustGreaterThanZero,
    TransactionExist,
    PayTypeUnsupported,
    InvalidNumberOfInstallments,
    NumberOfInstallmentsNotSupport,
    InvalidInstalmentAmount,
    GrantIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    TransactionErrorCode() {
    }

    public static final class Companion {
    }

    public static TransactionErrorCode[] allValues() {
        return new TransactionErrorCode[]{
                TradeIdRequired, TradeIdInvalid, CurrencyUnsupported,
                AmountMustGreaterThanZero, TransactionExist, PayTypeUnsupported,
                InvalidNumberOfInstallments, NumberOfInstallmentsNotSupport,
                InvalidInstalmentAmount, GrantIncorrect, SystemError
        };
    }
}

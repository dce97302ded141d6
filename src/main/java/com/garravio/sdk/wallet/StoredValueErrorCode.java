/*
 * Lists nine errors for stored-value requests: invalid operation, internal error, null balance,
 * missing settings, a deposit under the lower limit or over the upper or total limit, a wrong
 * grant and a system error; there is no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum StoredValueErrorCode {
    InvalidOperation,
    InternalError,
    AccountBalanceIsNull,
    StoredValuesSettingRequired,
    DepositLessThanLowerLimit,
    DepositMoreThanUpperLimit,
    DepositMoreThanTotalLimit,
    GrantIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    StoredValueErrorCode() {
    }

    public static final class Companion {
    }

    public static StoredValueErrorCode[] allValues() {
        return new StoredValueErrorCode[]{
                InvalidOperation, InternalError, AccountBalanceIsNull,
                StoredValuesSettingRequired, DepositLessThanLowerLimit,
                DepositMoreThanUpperLimit, DepositMoreThanTotalLimit,
                GrantIncorrect, SystemError
        };
    }
}

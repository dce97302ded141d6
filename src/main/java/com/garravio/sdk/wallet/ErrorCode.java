/*
 * Lists seven general errors, from an expired or bad QR code to temporary and fatal system errors;
 * the values carry no data and have no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum ErrorCode {
    CodeExpired,
    QRCodeError,
    TransactionVerifyError,
    FeatureError,
    MethodError,
    SystemTempError,
    SystemFatalError;

    public static final Companion Companion = new Companion();

    ErrorCode() {
    }

    public static final class Companion {
    }

    public static ErrorCode[] allValues() {
        return new ErrorCode[]{
                CodeExpired, QRCodeError, TransactionVerifyError,
                FeatureError, MethodError, SystemTempError, SystemFatalError
        };
    }
}

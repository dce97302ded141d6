/*
 * Lists nine errors from adding or using a payment method and maps a text name onto them, with
 * SystemError as the catch-all.
 */
package com.garravio.sdk.wallet;

public enum PaymentErrorCode {
    PayTypeRequired,
    PayTypeUnsupported,
    TxnTokenInvalid,
    IssuerBankUnSupported,
    PanExisted,
    PaymentMethodNotFound,
    PaymentMethodInvalid,
    CreateScaAuthFail,
    SystemError;

    public static final Companion Companion = new Companion();

    /**
     * Static shortcut to Companion.fromName.
     */
    public static PaymentErrorCode fromValue(String name) {
        return Companion.fromName(name);
    }

    PaymentErrorCode() {
    }

    public static final class Companion {
        /**
         * Compares ignoring case and returns SystemError for a null or unknown name, so
         * "pan_existed" gives SystemError while "PANEXISTED" gives PanExisted; the result is never
         * null.
         */
        public final PaymentErrorCode fromName(String name) {
            PaymentErrorCode found = null;
            for (PaymentErrorCode code : PaymentErrorCode.values()) {
                if (code.name().equalsIgnoreCase(name)) {
                    found = code;
                    break;
                }
            }
            // A real SystemError name and an unmatched name give the same result.
            return found != null ? found : PaymentErrorCode.SystemError;
        }
    }

    public static PaymentErrorCode[] allValues() {
        return new PaymentErrorCode[]{
                PayTypeRequired, PayTypeUnsupported, TxnTokenInvalid,
                IssuerBankUnSupported, PanExisted, PaymentMethodNotFound,
                PaymentMethodInvalid, CreateScaAuthFail, SystemError
        };
    }
}

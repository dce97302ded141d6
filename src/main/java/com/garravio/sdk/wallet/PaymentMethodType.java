/*
 * Resolves payment method names to CreditCard or StoredValue; fromValue delegates to the Companion
 * singleton, which walks values() and stops at the first name matched through StringUtils.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum PaymentMethodType {
    CreditCard,
    StoredValue;

    public static final Companion Companion = new Companion();

    public static PaymentMethodType fromValue(String name) {
        return Companion.fromName(name);
    }

    private PaymentMethodType() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; returns null when nothing matches. */
        public final PaymentMethodType fromName(String name) {
            PaymentMethodType found;
            PaymentMethodType[] types = values();
            int length = types.length;
            int i = 0;
            while (true) {
                // Both constants were compared without a match, so null comes back; callers of
                // fromValue get null for an unknown name such as "Cash".
                if (i >= length) {
                    found = null;
                    break;
                }
                found = types[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            return found;
        }
    }
}

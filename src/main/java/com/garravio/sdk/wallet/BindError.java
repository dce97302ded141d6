/*
 * Maps bind failure names back to constants: the static fromCode delegates to the Companion
 * singleton, whose fromName scans values() in declaration order and stops at the first name that
 * StringUtils.equals accepts.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum BindError {
    GrantIncorrect,
    PaymentMethodIncorrect,
    AccountWrong,
    SystemError;

    public static final Companion Companion = new Companion();

    public static BindError fromCode(String name) {
        return Companion.fromName(name);
    }

    private BindError() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; returns null when nothing matches. */
        public final BindError fromName(String name) {
            BindError found;
            BindError[] errors = BindError.values();
            int length = errors.length;
            int i = 0;
            while (true) {
                // Reached only after every constant was compared without a match, so the result is
                // null and callers of fromCode must handle a null return.
                if (i >= length) {
                    found = null;
                    break;
                }
                found = errors[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            return found;
        }
    }
}

/*
 * Resolves wallet status names to one of six status constants; fromValue delegates to the
 * Companion singleton, whose fromName never returns null because a miss falls back to a constant.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum WalletStatus {
    VerificationRequired,
    ActivationRequired,
    Active,
    Restricted,
    Blocked,
    Abandoned;

    public static final Companion Companion = new Companion();

    public static WalletStatus fromValue(String name) {
        return Companion.fromName(name);
    }

    private WalletStatus() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; unknown names map to {@link WalletStatus#Abandoned}. */
        public final WalletStatus fromName(String name) {
            WalletStatus found;
            WalletStatus[] statuses = WalletStatus.values();
            int length = statuses.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    found = null;
                    break;
                }
                found = statuses[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            // The scan ended with no match, for example for "Frozen", so Abandoned is returned; a
            // caller cannot tell an unknown name from a real Abandoned status.
            if (found == null) {
                return WalletStatus.Abandoned;
            }
            return found;
        }
    }
}
